/*
 * Click listener for the picker's step buttons: it ends editing and drops the text field's focus,
 * then steps up for the increment view and down for any other view.
 */
package com.dw.widget;

import android.view.View;

import com.report.ViewIds;

final class StepClickListener implements View.OnClickListener {
	final NumberPicker picker;

	StepClickListener(NumberPicker numberPicker) {
		this.picker = numberPicker;
	}

	public final void onClick(View view) {
		this.picker.endEditing();
		this.picker.inputText.clearFocus();
		if (view.getId() == ViewIds.increment) {
			NumberPicker.stepValue(this.picker, true);
		} else {
			NumberPicker.stepValue(this.picker, false);
		}
	}
}
