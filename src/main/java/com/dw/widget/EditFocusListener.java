/*
 * Focus listener for a picker's text field: gaining focus selects all of its text, and losing
 * focus clears the selection and runs validateInput on the view.
 */
package com.dw.widget;

import android.view.View;

final class EditFocusListener implements View.OnFocusChangeListener {
	final NumberPicker picker;

	EditFocusListener(NumberPicker numberPicker) {
		this.picker = numberPicker;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.picker.inputText.selectAll();
			return;
		}
		this.picker.inputText.setSelection(0, 0);
		NumberPicker.validateInput(this.picker, view);
	}
}
