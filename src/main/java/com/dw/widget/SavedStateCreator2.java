package com.dw.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds DateTimeButton.SavedState from a Parcel.
 */
final class SavedStateCreator2 implements Parcelable.Creator {
    SavedStateCreator2() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new DateTimeButton$SavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DateTimeButton$SavedState[size];
    }
}
