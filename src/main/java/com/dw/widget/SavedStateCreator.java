package com.dw.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DateTimeButton.SavedState from a parcel, and creates arrays of it.
 */
final class SavedStateCreator implements Parcelable.Creator {

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public final Object createFromParcel(Parcel parcel) {
	      return new DateTimeButton.SavedState(parcel);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public final Object[] newArray(int size) {
	      return new DateTimeButton.SavedState[size];
	}

}
