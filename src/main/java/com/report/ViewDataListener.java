/*
 * Handles the error dialog's open button by asking the system to view the data URI of the intent
 * that started the activity, then closing it.
 */
package com.report;

import android.content.DialogInterface;
import android.content.Intent;

import com.report.app.IntentLauncher;

final class ViewDataListener implements DialogInterface.OnClickListener {
    final ErrorReportActivity activity;

    ViewDataListener(ErrorReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(activity.getIntent().getData());

        // A failed launch shows a toast instead of throwing, so finish still runs.
        IntentLauncher.startActivitySafely(activity, intent);
        activity.finish();
    }
}
