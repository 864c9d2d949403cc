/*
 * Grid that draws and drives a FastScroller alongside its normal behaviour. Scroll events go
 * through a proxy that the constructor installs once as the grid's own listener.
 * setOnScrollListener only stores the caller's listener in scrollListener and never replaces that
 * proxy. Adapter data changes reach the scroller through a DataSetObserver, which setAdapter moves
 * from the old adapter to the new one. Touches are offered to the scroller before the grid, and
 * the scroller is painted after the grid.
 */
package com.dw.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView with a FastScroller. The caller's scroll listener is kept and still called; the
 * scroller gets the grid's size, drawing, touches, scrolls and data changes.
 */
public class GridViewEx extends GridView {
	AbsListView.OnScrollListener scrollListener;
	FastScroller fastScroller;
	int scrollState;
	/**
	 * Both objects are built with this grid so they can reach its fields. The proxy is the only
	 * listener ever passed to the superclass.
	 */
	private final AbsListView.OnScrollListener scrollProxy = new ScrollListenerProxy(this);
	private final DataSetObserver dataObserver = new GridDataObserver(this);

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		fastScroller = new FastScroller(context, this);
		// This calls super directly because this class's setOnScrollListener only stores the
		// listener. Calling the override here would leave the grid with no proxy at all.
		super.setOnScrollListener(scrollProxy);
	}

	/**
	 * Same effect as notifyDataChanged, under a second name.
	 */
	final void refreshData() {
		notifyDataChanged();
	}

	final void notifyDataChanged() {
		fastScroller.onDataChanged();
	}

	/**
	 * FastScroller's drag reports SCROLL_STATE_TOUCH_SCROLL on start and SCROLL_STATE_IDLE
	 * on release, as a scroll state change.
	 */
	final void setFastScrollMode(int mode) {
		// A mode equal to the current scrollState sends nothing, so repeated reports during one
		// drag do not repeat the state change.
		if (scrollState != mode) {
			scrollProxy.onScrollStateChanged(this, mode);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the old adapter first stops it from notifying this grid after it has
		// been replaced.
		if (getAdapter() != null) {
			getAdapter().unregisterDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// This runs even for a null adapter, so the scroller also learns that the data went away.
		notifyDataChanged();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The scroller is drawn after the grid, so it appears on top of the cells.
		fastScroller.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fastScroller.onSizeChanged(w, h);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The scroller sees each intercepted touch first. When it claims the touch, the grid's own
		// handling is skipped.
		return fastScroller.onInterceptTouch(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return fastScroller.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
