/*
 * Rebuilds SortAndHideData from a Parcel through its Parcel constructor and allocates typed arrays
 * of it.
 */
package com.report.app;

import android.os.Parcel;
import android.os.Parcelable;

final class SortAndHideDataCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new SortAndHideActivity.SortAndHideData(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new SortAndHideActivity.SortAndHideData[size];
    }
}
