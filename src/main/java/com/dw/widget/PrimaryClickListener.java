/*
 * Click listener that passes the click, with the message bar as argument, to the bar's
 * actionListener when one is set.
 */
package com.dw.widget;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
	final MessageBar messageBar;

	PrimaryClickListener(MessageBar messageBar) {
		this.messageBar = messageBar;
	}

	public final void onClick(View view) {
		if (this.messageBar.actionListener != null) {
			this.messageBar.actionListener.onClick(this.messageBar);
		}
	}
}
