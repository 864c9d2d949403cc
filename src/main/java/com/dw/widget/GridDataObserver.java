/*
 * Adapter observer that asks its GridViewEx to refresh data on both change and invalidation.
 */
package com.dw.widget;

import android.database.DataSetObserver;

final class GridDataObserver extends DataSetObserver {
	final GridViewEx gridView;

	GridDataObserver(GridViewEx gridView) {
		super();
		this.gridView = gridView;
	}

	@Override
	public final void onChanged() {
		gridView.refreshData();
	}

	@Override
	public final void onInvalidated() {
		gridView.refreshData();
	}

}
