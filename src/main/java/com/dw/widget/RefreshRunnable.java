package com.dw.widget;

/**
 * Refreshes the popup's section adapter when run, if that adapter has been created.
 */
final class RefreshRunnable implements Runnable {
    final SectionPopup popup;

    RefreshRunnable(SectionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        if (this.popup.adapter != null) {
            this.popup.adapter.notifyDataSetChanged();
        }
    }
}
