/*
 * Builds the request intent for choosing a picture that comes back already cropped to a fixed
 * size.
 */
package com.dw.util;

import android.content.Intent;

public final class ImageIntents {

	/**
	 * Asks an image picker for a picture cropped to width x height pixels. The picker returns it
	 * as a Bitmap in the result's "data" extra.
	 */
	public static Intent createImagePickIntent(int width, int height) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The aspect ratio equals the output size, so the crop keeps the output's shape. For
		// example, 96 by 96 asks for a square crop saved at 96 x 96.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		return intent;
	}
}
