/*
 * Holds a view shown through a WindowManager. When finalized, it marks itself released and
 * detached and removes the view if it is still shown.
 */
package com.dw.widget;

import android.view.View;
import android.view.WindowManager;

public final class FloatView {
	View view;
	private WindowManager windowManager;
	private boolean attached;
	private boolean released;

	public final boolean isReleased() {
		return released;
	}

	@Override
	protected final void finalize() throws Throwable{
		super.finalize();
		released = true;
		attached = false;
		if (view.isShown()) {
			windowManager.removeView(view);
		}
	}

}
