package com.dw.widget;

/**
 * Applies a stored start and end selection to the picker's input field when run, so the caller can
 * post it.
 */
final class SelectionRunnable implements Runnable {
    final NumberPicker picker;
    int selectionEnd;
    int selectionStart;

    SelectionRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void run() {
        this.picker.inputText.setSelection(this.selectionStart, this.selectionEnd);
    }
}
