/*
 * Forwards grid scroll callbacks first to the grid's own scroll listener when set, then to its
 * FastScroller. It also records the latest scroll state on the grid.
 */
package com.dw.widget;

import android.widget.AbsListView;

final class ScrollListenerProxy implements AbsListView.OnScrollListener {
	final GridViewEx gridView;

	ScrollListenerProxy(GridViewEx gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (gridView.scrollListener != null) {
			gridView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (gridView.fastScroller != null) {
			// The scroller receives the grid's child count as the visible count, not the
			// visibleItemCount passed in.
			gridView.fastScroller.onScroll(firstVisibleItem, gridView.getChildCount(), totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (gridView.scrollListener != null) {
			gridView.scrollListener.onScrollStateChanged(view, scrollState);
		}
		gridView.scrollState = scrollState;
	}

}
