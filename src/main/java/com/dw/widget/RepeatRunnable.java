/*
 * Runnable that steps the picker up or down per increment, then reposts itself after repeatDelay
 * milliseconds.
 */
package com.dw.widget;

final class RepeatRunnable implements Runnable {
	final NumberPicker picker;
	boolean increment;

	RepeatRunnable(NumberPicker numberPicker) {
		this.picker = numberPicker;
	}

	public final void run() {
		NumberPicker.stepValue(this.picker, this.increment);
		this.picker.postDelayed((Runnable)this, (long)this.picker.repeatDelay);
	}
}
