/*
 * Dialog fragment whose content is described by a Parcelable Parameter kept in the fragment
 * arguments. setParameter has to run before the dialog is created. onCreateDialog reads the
 * Parameter back and passes it to createDialogBuilder. Subclasses override that builder method to
 * add content around the title and the two buttons. Because the Parameter lives in the arguments,
 * it is still there when the fragment is rebuilt.
 */
package com.report.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Alert dialog built from the Parameter in its arguments. Its OK and Cancel buttons report to the
 * fragment's onClick, which sends them to the activity as ViewIds.dialogClick events.
 */
public class AlertDialogFragment extends DialogFragmentEx {

    /**
     * Bundle key shared by setParameter and onCreateDialog.
     */
    private static final String ARG_PARAMETER = "parameter";

    /**
     * Parcel order is title. Subclasses write their own fields after it.
     */
    public static class Parameter implements Parcelable {

        public static final Parcelable.Creator CREATOR = new ParameterCreator();

        public String title;

        public Parameter() {
        }

        protected Parameter(Parcel parcel) {
            // Reads in the same order that writeToParcel writes. A subclass constructor calls this
            // first and then reads its own fields.
            title = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
        }
    }

    /**
     * Puts the parameter in the arguments, so it survives the fragment's recreation.
     */
    public final void setParameter(Parameter parameter) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMETER, parameter);
        setArguments(args);
    }

    protected AlertDialog.Builder createDialogBuilder(Parameter params, Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(params.title)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This needs setParameter to have run; with no arguments set, getArguments() returns null.
        Parameter params = (Parameter) getArguments().getParcelable(ARG_PARAMETER);
        return createDialogBuilder(params, savedInstanceState).create();
    }
}
