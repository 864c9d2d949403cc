/*
 * Linear layout that can ask for a new layout pass of one child or of itself. It also holds a
 * layout listener field.
 */
package com.dw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutEx extends LinearLayout {
	OnLayoutListener layoutListener;

	public LinearLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lays the given child out again, or the whole layout when it is null.
	 */
	final void layout(View child) {
		(child == null ? this : child).requestLayout();
	}
}
