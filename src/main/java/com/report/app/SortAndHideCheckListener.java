/*
 * Copies a checkbox's state into the hidden flag of the SortAndHideData stored in its tag; other
 * tags are ignored. One instance is shared by all rows of SortAndHideAdapter.
 */
package com.report.app;

import android.widget.CompoundButton;

final class SortAndHideCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SortAndHideAdapter adapter;
	SortAndHideCheckListener(SortAndHideAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean isChecked) {
		Object tag = compoundbutton.getTag();
		if(tag instanceof SortAndHideActivity.SortAndHideData)
			((SortAndHideActivity.SortAndHideData) tag).hidden=isChecked;
	}
	
}
