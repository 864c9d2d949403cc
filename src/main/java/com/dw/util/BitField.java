/*
 * Parcelable wrapper around one int; both equality and the parcel form depend only on that int.
 */
package com.dw.util;

import android.os.Parcel;
import android.os.Parcelable;

public class BitField implements Parcelable {
	public static final Parcelable.Creator CREATOR = new BitFieldCreator();
	protected int value;

	/**
	 * Reads the single int that writeToParcel writes, so the two must change together.
	 */
	protected BitField(Parcel in) {
		value = in.readInt();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public boolean equals(Object o) {
		return o != null && o instanceof BitField &&
				((BitField) o).value == value;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(value);
	}
}
