/*
 * Data set observer that passes both change and invalidation to ListViewEx's static
 * handleDataSetChanged for the list view it holds.
 */
package com.dw.widget;

import android.database.DataSetObserver;

final class ListViewDataObserver extends DataSetObserver {
	final ListViewEx listView;

	ListViewDataObserver(ListViewEx listViewEx) {
		this.listView = listViewEx;
	}

	public final void onChanged() {
		ListViewEx.handleDataSetChanged(this.listView);
	}

	public final void onInvalidated() {
		ListViewEx.handleDataSetChanged(this.listView);
	}
}
