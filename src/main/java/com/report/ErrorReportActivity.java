/*
 * Shows a dialog with the error text from the launching intent's EXTRA_TEXT. The user can copy it,
 * open the intent's data URI, or cancel. Each of the three listeners finishes the activity, so it
 * lives only as long as its dialog.
 */
package com.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.report.app.ActivityEx;

public class ErrorReportActivity extends ActivityEx {

    CharSequence errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Null when the extra is absent; CopyTextListener then copies nothing.
        errorText = intent.getStringExtra(Intent.EXTRA_TEXT);

        new AlertDialog.Builder(this)
                .setMessage(errorText)
                .setTitle(StringIds.errorReportTitle)
                .setPositiveButton(StringIds.copy,
                        new CopyTextListener(this))
                .setNegativeButton(StringIds.open,
                        new ViewDataListener(this))
                .setOnCancelListener(new FinishOnCancelListener(this))
                .show();

    }
}
