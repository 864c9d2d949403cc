/*
 * Dialog button handler that resets the preference to its defaultColor, but only once the
 * preference's change listener accepts that value; which button fired is not checked.
 */
package com.dw.preference;

import android.content.DialogInterface;

final class ColorPreferenceClickListener implements DialogInterface.OnClickListener {
	final ColorPreference preference;

	ColorPreferenceClickListener(ColorPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (preference.callChangeListener(preference.defaultColor))
			preference.setColor(preference.defaultColor);
	}
}
