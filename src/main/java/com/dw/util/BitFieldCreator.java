/*
 * Creator that rebuilds a BitField from a parcel through its protected constructor and allocates
 * BitField arrays of the requested size.
 */
package com.dw.util;

import android.os.Parcel;
import android.os.Parcelable;

final class BitFieldCreator implements Parcelable.Creator {
	BitFieldCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		return new BitField(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new BitField[size];
	}
}
