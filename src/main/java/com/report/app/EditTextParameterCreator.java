/*
 * Rebuilds EditTextDialogParameter objects from a parcel through their package-private
 * constructor; the arrays it makes are typed as the base Parameter.
 */
package com.report.app;

import android.os.Parcel;
import android.os.Parcelable;

final class EditTextParameterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        return new EditTextDialogFragment.EditTextDialogParameter(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlertDialogFragment.Parameter[size];
    }

}
