/*
 * Dialog preference that holds a time of day as an "H:M:00" string. The dialog builds a TimePicker
 * seeded from that string. A positive close writes the picked time back once the change listener
 * approves it, and the summary shows the string through a format pattern.
 */
package com.dw.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.sql.Time;

public class TimePreference extends DialogPreference {
	private TimePicker timePicker;
	private String timeValue;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The summary text is a format pattern that receives the stored string, e.g. "Starts at %s"
	 * becomes "Starts at 7:5:00".
	 */
	@Override public CharSequence getSummary() {
		CharSequence summary = super.getSummary();
		return summary == null ? summary : String.format(
				summary.toString(), timeValue);
	}

	@Override protected View onCreateDialogView() {
		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
		try {
			// Time.valueOf needs hours, minutes and seconds separated by colons; a null or
			// malformed value throws, which leaves the picker on its own initial time.
			Time value = Time.valueOf(timeValue);
			timePicker.setCurrentHour(value.getHours());
			timePicker.setCurrentMinute(value.getMinutes());
		} catch (IllegalArgumentException e) {
		}
		return timePicker;
	}

	@Override protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			// Fields are not zero-padded, so 7:05 gives "7:5:00".
			String newValue = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute() + ":00";
			if (callChangeListener(newValue)) {
				timeValue = newValue;
				persistString(newValue);
				notifyChanged();
			}
		}
	}

	@Override protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		// When restoring, the current timeValue is the fallback if nothing is persisted; otherwise
		// the XML default string from onGetDefaultValue is used.
		timeValue = restorePersistedValue ?
				getPersistedString(timeValue) : (String) defaultValue;
	}
}
