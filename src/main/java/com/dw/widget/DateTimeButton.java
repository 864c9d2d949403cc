/*
 * Button that shows a date, a time of day or both, and opens a date or time picker when clicked.
 * The constructor fixes the mode and its format flags; setTimeInMillis trims the stored Time to
 * what that mode shows, and updateText formats it. The picker listeners are given this button and
 * the shared Time. Saved state carries the normalized millis and is replayed through
 * setTimeInMillis.
 */
package com.dw.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class DateTimeButton extends Button {
	/**
	 * 1 is date only, 2 is time of day only, and any other value is date and time; the
	 * two-argument constructor passes 0.
	 */
	int mode;
	private boolean is24Hour;
	/**
	 * Milliseconds east of UTC, set only in mode 2; in every other mode it stays 0.
	 */
	private long gmtOffset;
	private int formatFlags;
	private Time time;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;

	public DateTimeButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public DateTimeButton(Context context, AttributeSet attrs, int mode) {
		super(context, attrs);
		this.mode = mode;
		is24Hour = DateFormat.is24HourFormat(context);
		switch (mode) {
		case 1:
			formatFlags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
					| DateUtils.FORMAT_SHOW_WEEKDAY
					| DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY;
			time = new Time();
			break;
		case 2:
			formatFlags = DateUtils.FORMAT_SHOW_TIME;
			if (is24Hour)
				formatFlags |= DateUtils.FORMAT_24HOUR;
			// Time-only mode keeps a UTC Time that holds local wall-clock time: the offset is
			// added when the value is set and subtracted before formatting, e.g. at UTC+2 gmtoff
			// is 7200 s, so the offset is 7,200,000 ms.
			time = new Time(Time.TIMEZONE_UTC);
			Time t = new Time();
			// normalize(true) fills gmtoff for the current zone.
			t.normalize(true);
			gmtOffset = t.gmtoff * 1000L;
			break;
		default:
			time = new Time();
			formatFlags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY
					| DateUtils.FORMAT_ABBREV_MONTH
					| DateUtils.FORMAT_ABBREV_WEEKDAY;
			if (is24Hour)
				formatFlags |= DateUtils.FORMAT_24HOUR;
			break;
		}

		// Starts at the current moment, shifted to local wall time in mode 2.
		setTimeInMillis(System.currentTimeMillis() + gmtOffset);
		// Called even when setTimeInMillis saw no change, so the text is always set.
		updateText();
	}

	final void showTimePickerDialog() {
		Time t = time;
		timePickerDialog = new TimePickerDialog(getContext(), new TimeSetListener(
				this, t), t.hour, t.minute, is24Hour);
		timePickerDialog.show();
	}

	private void setTimeInMillis(long timeInMillis) {
		// The old value is compared at the end, so the text is redrawn only when the stored time
		// changed.
		long millis, oldMillis = time.normalize(true);
		switch (mode) {
		case 1:
			time.set(timeInMillis);
			// Re-sets only day, month and year, which drops the time of day.
			time.set(time.monthDay, time.month, time.year);
			break;
		case 2:
			// Drops seconds and milliseconds, then keeps only the offset into the day, e.g.
			// 90,061,000 ms (1 day, 1 h, 1 min, 1 s) becomes 90,060,000 and then 3,660,000, which
			// is 01:01.
			timeInMillis -= timeInMillis % DateUtils.MINUTE_IN_MILLIS;
			timeInMillis %= DateUtils.DAY_IN_MILLIS;
			time.set(timeInMillis);
			break;
		default:
			// Seconds and milliseconds are dropped; the full date is kept.
			timeInMillis -= timeInMillis % DateUtils.MINUTE_IN_MILLIS;
			time.set(timeInMillis);
			break;
		}

		millis = time.normalize(true);
		if (oldMillis != millis)
			updateText();
	}

	final void updateText() {
		long m = time.normalize(true);
		// Subtracting gmtOffset undoes the shift added at construction, so mode 2 shows the wall
		// time; in the other modes the offset is zero.
		setText(DateUtils.formatDateTime(getContext(),
				m - gmtOffset, formatFlags));
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// States from other classes go straight to the superclass.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Goes through setTimeInMillis, so the mode's trimming applies again and the text
		// refreshes if the value differs.
		setTimeInMillis(ss.timeInMillis);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState state = new SavedState(superState);
		// Open picker dialogs are dismissed here, and any exception from that is ignored, so a
		// state is still returned.
		state.timeInMillis = time.normalize(true);
		try {
			if (datePickerDialog != null)
				if (datePickerDialog.isShowing()) {
					datePickerDialog.dismiss();
				}
			if (timePickerDialog != null)
				if (timePickerDialog.isShowing()) {
					timePickerDialog.dismiss();
				}
		} catch (Exception e) {
		}
		return state;
	}

	@Override
	public boolean performClick() {
		// super.performClick returns true when an attached OnClickListener ran, and then no picker
		// opens; the click is always reported as handled.
		if (!super.performClick()) {
			if (mode == 2)
				showTimePickerDialog();
			else {
				Time t = time;
				datePickerDialog = new DatePickerDialog(getContext(),
						new DateSetListener(this, t), t.year, t.month, t.monthDay);
				datePickerDialog.show();
			}
		}
		return true;
	}

	/**
	 * The parcel holds the superclass state followed by one long, so the Parcel constructor must
	 * read in the same order that writeToParcel writes.
	 */
	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		long timeInMillis;

		SavedState(Parcel in) {
			super(in);
			timeInMillis = in.readLong();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("DateTimeButton.SavedState{").append(Integer.toHexString(System.identityHashCode(this))).append(" timeInMillis=").append(this.timeInMillis).append("}");
			return sb.toString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeLong(timeInMillis);
		}
	}
}
