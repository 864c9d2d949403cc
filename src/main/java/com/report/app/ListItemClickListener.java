/*
 * Relays every list item click to ListActivityEx.onListItemClick, dropping the parent, view,
 * position and id arguments.
 */
package com.report.app;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListActivityEx activity;

    ListItemClickListener(ListActivityEx activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        ListActivityEx.onListItemClick();
    }
}
