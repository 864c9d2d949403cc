/*
 * Lets a view build its own dialog for DialogViewHelper.
 */
package com.report.app;

import android.app.Dialog;

public interface DialogProvider {
    Dialog createDialog();
}
