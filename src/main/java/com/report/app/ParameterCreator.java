/*
 * Rebuilds AlertDialogFragment.Parameter objects from a parcel and makes arrays of that type for
 * the Parcelable machinery.
 */
package com.report.app;

import android.os.Parcel;
import android.os.Parcelable;

final class ParameterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new AlertDialogFragment.Parameter(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlertDialogFragment.Parameter[size];
    }
}
