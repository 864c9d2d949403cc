/*
 * Animation listener that sets the message bar to GONE when an animation ends, unless the bar's
 * showing flag is set by then.
 */
package com.dw.widget;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final MessageBar messageBar;

	HideAnimationListener(MessageBar messageBar) {
		this.messageBar = messageBar;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The flag is read at the end, so a bar shown again during the animation stays visible.
		if (!this.messageBar.showing) {
			this.messageBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
