/*
 * Data set observer that calls the list view's onAdapterChanged on both change and invalidation.
 */
package com.dw.widget;

import android.database.DataSetObserver;

final class ListViewAdapterObserver extends DataSetObserver {
	final ListViewEx listView;

	private ListViewAdapterObserver(ListViewEx listViewEx) {
		this.listView = listViewEx;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	ListViewAdapterObserver(ListViewEx listViewEx, byte b) {
		this(listViewEx);
	}

	public final void onChanged() {
		this.listView.onAdapterChanged();
	}

	public final void onInvalidated() {
		this.listView.onAdapterChanged();
	}
}
