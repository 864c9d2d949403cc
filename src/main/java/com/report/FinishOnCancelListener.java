/*
 * Finishes the error report activity when its dialog is cancelled instead of answered with a
 * button.
 */
package com.report;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final ErrorReportActivity activity;

    FinishOnCancelListener(com.report.ErrorReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
