/*
 * Pushes each edit of a hex text field into the preference's color picker; text that does not
 * parse as hex, including an empty field, leaves the picker unchanged.
 */
package com.dw.preference;

import android.text.Editable;
import android.text.TextWatcher;

final class ColorHexTextWatcher implements TextWatcher {
	final ColorPreference preference;

	ColorHexTextWatcher(ColorPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		try {
			// Parsing as a long and then casting lets eight-digit values with the top bit set
			// through, e.g. "FF00FF00" gives 4278255360, which casts to 0xFF00FF00.
			preference.picker.setColor((int) Long.parseLong(s.toString(), 16));
		} catch (NumberFormatException e) {
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
