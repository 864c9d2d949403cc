package com.dw.widget;

import android.app.TimePickerDialog;
import android.text.format.Time;
import android.widget.TimePicker;

/**
 * Writes the chosen hour and minute into the Time shared with the button, then refreshes the
 * button's text to show the combined value.
 */
final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final DateTimeButton button;
    private final Time time;

    TimeSetListener(DateTimeButton button, Time time) {
        this.button = button;
        this.time = time;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        this.time.hour = hour;
        this.time.minute = minute;
        this.button.updateText();
    }
}
