/*
 * Handles the error dialog's copy button by putting the activity's errorText on the system
 * clipboard, then closing the activity that passed itself in.
 */
package com.report;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

final class CopyTextListener implements DialogInterface.OnClickListener {
    final ErrorReportActivity activity;

    CopyTextListener(ErrorReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = activity;
        CharSequence text = activity.errorText;

        // Null or empty text skips the clipboard, but the activity still finishes below.
        if (!TextUtils.isEmpty(text)) {
            // API 11 and later use the ClipData clipboard; older releases only have the text-based
            // android.text.ClipboardManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, text));
            else
                ((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        }
        activity.finish();
    }
}
