/*
 * Callback type that a LinearLayoutEx can keep in its layoutListener field.
 */
package com.dw.widget;

/**
 * Told of a deferred layout of a LinearLayoutEx, with the bounds it was laid out at.
 */
public interface OnLayoutListener {
	void onLayout(LinearLayoutEx layout, int left, int top, int right, int bottom);
}
