/*
 * Times the thumb fade for FastScroller. Its first run starts a 200 ms fade and sets FADING.
 * computeAlpha then falls linearly from 208 to 0; for example, 100 ms in gives 208 - 100 * 208 /
 * 200 = 104. Later runs redraw while alpha is above zero and then hide the thumb.
 */
package com.dw.widget;

import android.os.SystemClock;

public final class FadeTask implements Runnable {
	final FastScroller scroller;
	long duration;
	long startTime;

	public FadeTask(FastScroller scroller) {
		this.scroller = scroller;
	}

	final int computeAlpha() {
		int alpha;
		if (scroller.getState() != FastScroller.FADING) {
			alpha = 208;
		}
		else {
			long currTime = SystemClock.uptimeMillis();
			if (currTime > (startTime + duration)) {
				alpha = 0;
			}
			else {
				alpha =
					(int)((208L - (((currTime - startTime) * 208L)/duration)));
			}
		}
		return alpha;
	}

	@Override
	public final void run() {

		if (scroller.getState() != FastScroller.FADING) {
			duration = 200L;
			startTime = SystemClock.uptimeMillis();
			scroller.setState(FastScroller.FADING);
		}
		else if (computeAlpha() > 0) {
			scroller.listView.invalidate();
		}
		else {
			scroller.setState(FastScroller.HIDDEN);
		}

	}

}
