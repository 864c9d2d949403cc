/*
 * Removes the managed dialog from the host activity when it is dismissed, so the next showDialog
 * with that id builds a fresh one through onCreateDialog.
 */
package com.report.app;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final int dialogId;

    final DialogViewHelper owner;

    DialogDismissListener(DialogViewHelper owner, int viewId) {
        this.owner = owner;
        dialogId = viewId;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.host.removeDialog(dialogId);
    }

}
