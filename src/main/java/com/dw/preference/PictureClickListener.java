/*
 * Handles a picture dialog. Item 0 starts an image-pick activity sized to the preference's width
 * and height. Any other item clears the picture, but only after the change listener accepts an
 * empty string.
 */
package com.dw.preference;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dw.util.ImageIntents;
import com.report.app.IntentLauncher;

final class PictureClickListener implements DialogInterface.OnClickListener {
	final PicturePreference picturePreference;
	private final Context context;

	PictureClickListener(PicturePreference picturePreference, Context context) {
		this.picturePreference = picturePreference;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			 Intent intent = ImageIntents.createImagePickIntent(picturePreference.width, picturePreference.height);
			 // Only an Activity can receive a result, so with any other context the pick is
			 // skipped; the launch carries the preference's requestCode.
			 if (context instanceof Activity)
					 IntentLauncher.startActivityForResultSafely((Activity) context, intent, picturePreference.requestCode);
		} else if (picturePreference.callChangeListener("")) {
			// Removal and the image refresh run only after the listener accepts "", so a veto
			// leaves the stored picture in place.
			PicturePreference.removePicture(picturePreference);
			picturePreference.updateImage();
		}
	}
}
