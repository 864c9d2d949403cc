/*
 * Tells the activity's list that it can take focus; ListActivityEx posts it after each content
 * change.
 */
package com.report.app;

final class ListFocusRunnable implements Runnable {
    final ListActivityEx activity;

    ListFocusRunnable(ListActivityEx activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.listView.focusableViewAvailable(activity.listView);
    }

}
