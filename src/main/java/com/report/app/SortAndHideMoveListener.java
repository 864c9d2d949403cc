/*
 * Applies a drag move to the activity's item list and refreshes its adapter.
 */
package com.report.app;

import com.dw.widget.PositionListener;

import java.util.LinkedList;

final class SortAndHideMoveListener implements PositionListener {
	final SortAndHideActivity activity;

	SortAndHideMoveListener(SortAndHideActivity se) {
		activity=se;
	}

	@Override
	public final void onRangeChanged(int from, int to) {
		// Example: moving from 1 to 3 in A,B,C,D,E removes B and then inserts it at 3, giving
		// A,C,D,B,E.
		LinkedList list = activity.items;
		// items may only be dropped onto a sortable position
		if(list!=null && ((SortAndHideActivity.SortAndHideData) list.get(to)).visible)
			list.add(to, list.remove(from));
		else
			return;
		activity.adapter.notifyDataSetChanged();
	}
	
}
