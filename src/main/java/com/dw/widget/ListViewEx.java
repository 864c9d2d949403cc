/*
 * List that paints and feeds a FastScroller next to its usual rows. The constructor installs
 * scrollForwarder as the list's only real scroll listener. Later calls to setOnScrollListener just
 * keep the caller's listener in onScrollListener. A DataSetObserver registered on the current
 * adapter reports data changes. setAdapter moves that observer when adapters are swapped and tells
 * the scroller in every case. Touches go to the scroller first, and the scroller is drawn over the
 * rows.
 */
package com.dw.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with a FastScroller. The caller's scroll listener is kept and still called; the
 * scroller gets the list's size, drawing, touches, scrolls and data changes.
 */
public class ListViewEx extends ListView {
	AbsListView.OnScrollListener onScrollListener;
	FastScroller fastScroller;
	int scrollState;
	/**
	 * Both helpers are made with this list so they can read its fields. Only the forwarder is
	 * handed to the superclass.
	 */
	private final AbsListView.OnScrollListener scrollForwarder = new ListViewScrollForwarder(this);
	private final DataSetObserver dataObserver = new ListViewDataObserver(this);

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		fastScroller = new FastScroller(context, this);
		// This goes to super because the override below only records the listener. Calling the
		// override would never install the forwarder.
		super.setOnScrollListener(scrollForwarder);
	}

	/**
	 * Static form of onAdapterChanged that takes the list as a parameter.
	 */
	static void handleDataSetChanged(ListViewEx listView) {
		listView.onAdapterChanged();
	}

	/**
	 * Requests a new layout of the rows. The flag is not read.
	 */
	static void updateLayout(ListViewEx listView, boolean now) {
		listView.requestLayout();
	}

	final void onAdapterChanged() {
		fastScroller.onDataChanged();
	}

	/**
	 * FastScroller's drag reports SCROLL_STATE_TOUCH_SCROLL on start and SCROLL_STATE_IDLE
	 * on release, as a scroll state change.
	 */
	final void setFastScrollMode(int mode) {
		// A repeated mode is dropped, so one drag reports each state change only once.
		if (scrollState != mode) {
			scrollForwarder.onScrollStateChanged(this, mode);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered before the swap so it can no longer notify this list.
		if (getAdapter() != null) {
			getAdapter().unregisterDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// This is also reached with a null adapter, so the scroller hears that the data is gone.
		onAdapterChanged();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The scroller is painted after the rows so it stays visible above them.
		fastScroller.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fastScroller.onSizeChanged(w, h);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The scroller gets first refusal of each touch. The list handles the touch only when the
		// scroller does not take it.
		return fastScroller.onInterceptTouch(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return fastScroller.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
