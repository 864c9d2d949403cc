/*
 * Scroll listener that forwards events to the list view's own onScrollListener when one is set,
 * feeds scroll positions to its fastScroller, and records the latest scroll state on the list
 * view.
 */
package com.dw.widget;

import android.widget.AbsListView;

final class ListViewScrollForwarder implements AbsListView.OnScrollListener {
	final ListViewEx listView;

	ListViewScrollForwarder(ListViewEx listViewEx) {
		this.listView = listViewEx;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.listView.onScrollListener != null) {
			this.listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (this.listView.fastScroller != null) {
			// The fast scroller gets the child count in place of the reported visible item count.
			this.listView.fastScroller.onScroll(firstVisibleItem, this.listView.getChildCount(), totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.listView.onScrollListener != null) {
			this.listView.onScrollListener.onScrollStateChanged(view, scrollState);
		}
		// The state is stored even when no listener is set.
		this.listView.scrollState = scrollState;
	}
}
