/*
 * Click listener that hands the click to the message bar's closeListener when one is set, and
 * otherwise hides the bar itself.
 */
package com.dw.widget;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
	final MessageBar messageBar;

	SecondaryClickListener(MessageBar messageBar) {
		this.messageBar = messageBar;
	}

	public final void onClick(View view) {
		if (this.messageBar.closeListener != null) {
			this.messageBar.closeListener.onClick(this.messageBar);
			return;
		}
		this.messageBar.hide();
	}
}
