/*
 * Runnable that commits a picker's typed input, then calls the picker's static notifyChange with
 * true.
 */
package com.dw.widget;

final class CommitRunnable implements Runnable {
	final NumberPicker picker;

	CommitRunnable(NumberPicker numberPicker) {
		this.picker = numberPicker;
	}

	public final void run() {
		this.picker.commitInput();
		NumberPicker.notifyChange(this.picker, true);
	}
}
