/*
 * Dialog click handler that passes the dialog and the clicked id unchanged to the multi-select
 * preference's onClick.
 */
package com.dw.preference;

import android.content.DialogInterface;

final class MultiSelectClickListener implements DialogInterface.OnClickListener {
	final MultiSelectListPreference preference;

	MultiSelectClickListener(MultiSelectListPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		preference.onClick(dialog, which);
	}
}
