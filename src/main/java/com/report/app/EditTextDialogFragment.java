/*
 * Shows an alert dialog with one text field and enables the positive button only while the text
 * has at least minLength characters. createDialogBuilder inflates the field, fills hint and text
 * from an EditTextDialogParameter and registers this fragment as its TextWatcher. onStart, once
 * the dialog's buttons exist, captures the positive button. A button click dispatches the current
 * text as the event data.
 */
package com.report.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.report.LayoutIds;
import com.report.ViewIds;

public final class EditTextDialogFragment extends AlertDialogFragment implements TextWatcher {

    /**
     * Set by createDialogBuilder; until then updatePositiveButton does nothing.
     */
    private EditTextDialogParameter parameter;

    private String initialText;

    /**
     * Only exists after the dialog is shown, which is why onStart fetches it rather than the
     * builder step.
     */
    private Button positiveButton;

    private EditText editText;

    public static class EditTextDialogParameter extends AlertDialogFragment.Parameter {

        /**
         * Parcels rebuilt through this creator come back as EditTextDialogParameter with all three
         * extra fields.
         */
        public static final Parcelable.Creator CREATOR = new EditTextParameterCreator();

        /**
         * Characters needed before the positive button is enabled; 0 or less keeps it enabled even
         * for empty text.
         */
        public int minLength;

        public String hint;

        public String text;


        public EditTextDialogParameter() {
        }

        /**
         * Reads the superclass fields first, then hint, text and minLength, the order
         * writeToParcel writes them.
         */
        private EditTextDialogParameter(Parcel parcel) {
            super(parcel);
            hint = parcel.readString();
            text = parcel.readString();
            minLength = parcel.readInt();
        }

        /**
         * Package-private entry for EditTextParameterCreator, which cannot reach the private
         * constructor.
         */
        EditTextDialogParameter(Parcel parcel, byte ignored) {
            this(parcel);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(hint);
            dest.writeString(text);
            dest.writeInt(minLength);
        }
    }

    private void updatePositiveButton() {

        if (parameter != null && positiveButton != null) {
            Editable text = editText.getText();

            // With minLength 3, the text "ab" disables the button and typing a third character
            // enables it.
            positiveButton.setEnabled(text.length() >= parameter.minLength);
        }
    }

    @Override
    protected final AlertDialog.Builder createDialogBuilder(Parameter params, Bundle savedInstanceState) {

        AlertDialog.Builder builder = super.createDialogBuilder(params, savedInstanceState);

        // The cast requires params to be an EditTextDialogParameter.
        EditTextDialogParameter newParams = (EditTextDialogParameter) params;
        parameter = newParams;
        FragmentActivity activity = getActivity();
        Context context;
        EditText et;
        View layout;
        LayoutInflater inflater;

        // Before API 11 the builder has no getContext, so a wrapper with the platform's default
        // Theme is built instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            context = builder.getContext();
        else
            context = new ContextThemeWrapper(activity, android.R.style.Theme);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; the builder attaches it as the dialog's content view.
        layout = inflater.inflate(LayoutIds.editTextDialog, null);
        builder.setView(layout);

        et = (EditText) layout.findViewById(ViewIds.editText);

        if (newParams.hint != null)
            et.setHint(newParams.hint);

        if (newParams.text != null)
            et.setText(newParams.text);

        // Registered after setText, so filling in the initial text does not call the watcher.
        et.addTextChangedListener(this);
        editText = et;
        initialText = newParams.text;

        return builder;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog instanceof AlertDialog) {
            // super.onStart has shown the dialog, so getButton can now return the positive button.
            Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton = button;
            updatePositiveButton();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        CharSequence text = editText == null ? null : editText.getText();
        // The text string becomes the event data and the clicked button its arg1.
        dispatchEvent(ViewIds.dialogClick, which, 0, text.toString());
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-checks the length after every edit.
        updatePositiveButton();
    }
}
