/*
 * Callback for fragment events; returning true marks the event handled.
 */
package com.report.app;

import android.support.v4.app.Fragment;

public abstract interface FragmentEventListener {
    boolean onFragmentEvent(Fragment source, int event, int arg1, int arg2, Object data);
}
