/*
 * A plain view that only shows a colour: setColor makes the colour its background, which fills the
 * view's bounds.
 */
package com.dw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour swatch: the whole view is filled with the colour last set.
 */
public class LableView extends View {

	public LableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		setBackgroundColor(color);
	}
}
