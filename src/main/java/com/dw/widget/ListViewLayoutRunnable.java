/*
 * Runnable that calls ListViewEx's static updateLayout on its list view with false.
 */
package com.dw.widget;

final class ListViewLayoutRunnable implements Runnable {
	final ListViewEx listView;

	ListViewLayoutRunnable(ListViewEx listViewEx) {
		this.listView = listViewEx;
	}

	public final void run() {
		ListViewEx.updateLayout(this.listView, false);
	}
}
