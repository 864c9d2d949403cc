/*
 * Adapter observer that notifies its GridViewEx of a data change on both change and invalidation.
 * The package constructor ignores its byte argument and delegates to the private one.
 */
package com.dw.widget;

import android.database.DataSetObserver;

final class GridDataObserverImpl extends DataSetObserver {
	final GridViewEx gridView;

	private GridDataObserverImpl(GridViewEx gridView) {
		super();
		this.gridView = gridView;
	}

	GridDataObserverImpl(GridViewEx gridView, byte marker) {
		this(gridView);
	}

	@Override
	public final void onChanged() {
		gridView.notifyDataChanged();
	}

	@Override
	public final void onInvalidated() {
		gridView.notifyDataChanged();
	}

}
