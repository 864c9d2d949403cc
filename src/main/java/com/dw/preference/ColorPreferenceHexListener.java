/*
 * Keeps the preference's hex text field in step with color values reported by the picker, writing
 * each value as eight uppercase hex digits.
 */
package com.dw.preference;

import com.dw.widget.OnValueListener;

final class ColorPreferenceHexListener implements OnValueListener {
	final ColorPreference preference;

	ColorPreferenceHexListener(ColorPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onSelected(int value) {
		try {
			// Text that already parses to the value is kept as typed, e.g. lowercase "ff00ff00"
			// for 0xFF00FF00; unparseable text falls through and is replaced.
			if ((int) Long.parseLong(preference.hexEdit.getText().toString(), 16) == value)
				return;
		} catch (NumberFormatException e) {
		}

		preference.hexEdit.setText(String.format("%08X", value));
	}
}
