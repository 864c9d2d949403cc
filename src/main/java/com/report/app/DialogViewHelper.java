/*
 * Builds a dialog for the persistent or transient dialog id by finding a view in the host
 * activity, named by the args' view_id, that implements DialogProvider. The result gets a dismiss
 * listener so the activity drops it once it closes.
 */
package com.report.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.report.ViewIds;

public final class DialogViewHelper {
    private boolean persistent;

    Activity host;

    public final Dialog createDialog(int id, Bundle args) {
        Dialog dialog = null;

        if (id == ViewIds.persistentDialog)
            persistent = true;
        else if (id == ViewIds.transientDialog)
            persistent = false;
        else
            return dialog;

        // args must be non-null and hold view_id, or the call throws.
        if (!args.containsKey("view_id"))
            throw new IllegalArgumentException("Bundle does not contain a ViewId");
        int viewId = args.getInt("view_id");
        View container = host.findViewById(viewId);
        // A missing view, or one that is no DialogProvider, yields null.
        if (container != null && container instanceof DialogProvider) {
            dialog = ((DialogProvider) container).createDialog();
            if (dialog != null)
                dialog.setOnDismissListener(new DialogDismissListener(this, id));
        }
        return dialog;
    }
}
