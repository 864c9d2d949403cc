package com.dw.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class DateTimeButton$SavedState extends View.BaseSavedState {
  public static final Parcelable.Creator CREATOR = new SavedStateCreator2();
  long timeInMillis;

  /**
   * Reads the superclass fields first, then timeInMillis, in the same order as writeToParcel.
   */
  private DateTimeButton$SavedState(Parcel in) {
    super(in);
    timeInMillis = in.readLong();
  }

  /**
   * The byte argument is unused. It only gives package code access to the private parcel
   * constructor.
   */
  DateTimeButton$SavedState(Parcel in, byte b)
  {
    this(in);
  }
  DateTimeButton$SavedState(Parcelable superState) {
    super(superState);
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // Produces text such as "DateTimeButton.SavedState{1a2b3c timeInMillis=45240000}".
    sb.append("DateTimeButton.SavedState{").append(Integer.toHexString(System.identityHashCode(this))).append(" timeInMillis=").append(this.timeInMillis).append("}");
    return sb.toString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeLong(timeInMillis);
  }
}
