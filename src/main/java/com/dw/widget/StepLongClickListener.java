/*
 * Long-click listener for the step buttons that ends editing, clears the text field's focus, and
 * starts repeating steps with no delay, upward for the increment view and downward otherwise.
 */
package com.dw.widget;

import android.view.View;

import com.report.ViewIds;

final class StepLongClickListener implements View.OnLongClickListener {
	final NumberPicker picker;

	StepLongClickListener(NumberPicker numberPicker) {
		this.picker = numberPicker;
	}

	public final boolean onLongClick(View view) {
		this.picker.endEditing();
		this.picker.inputText.clearFocus();
		if (view.getId() == ViewIds.increment) {
			NumberPicker.startRepeating(this.picker, true, 0L);
		} else {
			NumberPicker.startRepeating(this.picker, false, 0L);
		}
		// Returning true consumes the long click.
		return true;
	}
}
