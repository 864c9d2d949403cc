/*
 * Writes the picked date into the Time shared with the button, then opens the time picker when the
 * button's mode is 0, or otherwise just refreshes the button text.
 */
package com.dw.widget;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateTimeButton button;
    private final Time time;

    DateSetListener(DateTimeButton button, Time time) {
        this.button = button;
        this.time = time;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        this.time.monthDay = day;
        this.time.month = month;
        this.time.year = year;
        if (this.button.mode == 0) {
            this.button.showTimePickerDialog();
        } else {
            this.button.updateText();
        }
    }
}
