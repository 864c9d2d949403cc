/*
 * Dialog button handler that passes each click, with its dialog and button id, unchanged to the
 * multi-select preference's own onClick.
 */
package com.dw.preference;

import android.content.DialogInterface;

final class MultiSelectButtonListener implements DialogInterface.OnClickListener {
	final MultiSelectListPreference preference;

	MultiSelectButtonListener(MultiSelectListPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		preference.onClick(dialog, which);
	}
}
