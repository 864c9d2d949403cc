/*
 * Records each checkbox toggle of a multi-choice dialog into the preference's checkedItems array
 * at the clicked index, which must lie within that array.
 */
package com.dw.preference;

import android.content.DialogInterface;

final class MultiSelectCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final MultiSelectListPreference preference;

	MultiSelectCheckListener(MultiSelectListPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		preference.checkedItems[which] = isChecked;
	}
}
