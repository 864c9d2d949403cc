/*
 * Runnable that lays out its LinearLayoutEx with layout(null). Then, if the owner has a layout
 * listener at run time, it reports the owner and the bounds captured at construction to that
 * listener.
 */
package com.dw.widget;

final class DeferredLayoutTask implements Runnable {
	final LinearLayoutEx owner;
	private final int left;
	private final int top;
	private final int right;
	private final int bottom;

	DeferredLayoutTask(LinearLayoutEx owner, int left, int top, int right, int bottom) {
		this.owner = owner;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public final void run() {
		// The layout runs first, so the listener sees the owner after this pass. The listener is
		// read when the task runs, not when it was posted.
		owner.layout(null);
		if (owner.layoutListener != null) {
			OnLayoutListener listener = owner.layoutListener;
			LinearLayoutEx layout = owner;
			int left = this.left;
			int top = this.top;
			int right = this.right;
			int bottom = this.bottom;
			listener.onLayout(layout, left, top, right, bottom);
		}
	}

}
