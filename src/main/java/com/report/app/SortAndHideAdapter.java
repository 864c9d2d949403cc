/*
 * Shows SortAndHideData items with an optional package-name summary, a checkbox bound to each
 * item's hidden flag, and a drag handle shown only for visible items. SortAndHideCheckListener
 * writes checkbox changes back to the item kept in the checkbox tag.
 */
package com.report.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.report.ViewIds;
import com.dw.widget.FilterableArrayAdapter;

import java.util.List;

final class SortAndHideAdapter extends FilterableArrayAdapter
{
    final SortAndHideActivity activity;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public SortAndHideAdapter(SortAndHideActivity activity, Context context, int resource, int textViewResourceId, List list)
    {
        super(context, resource, textViewResourceId, list);
        // One listener serves every row; it finds its item through the checkbox tag.
        checkedListener = new SortAndHideCheckListener(this);
        this.activity = activity;
    }

    @Override
    public final long getItemId(int position)
    {
        // Row ids are the items' sort keys rather than their positions.
        return ((SortAndHideActivity.SortAndHideData) getItem(position)).sortKey;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        view = super.getView(position, view, viewgroup);
        SortAndHideActivity.SortAndHideData item = (SortAndHideActivity.SortAndHideData) getItem(position);
        TextView textview = (TextView) view.findViewById(ViewIds.summary);
        if(TextUtils.isEmpty(item.packageName)) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setText(item.packageName);
            textview.setVisibility(View.VISIBLE);
        }
        CheckBox checkbox = (CheckBox) view.findViewById(ViewIds.checkbox);
        // The tag is set before setChecked, so a callback from the listener still attached to a
        // recycled checkbox writes the new item's own value back to that same item.
        checkbox.setTag(item);
        checkbox.setChecked(item.hidden);
        checkbox.setOnCheckedChangeListener(checkedListener);
        View handle = view.findViewById(ViewIds.dragHandle);
        if(item.visible) {
            handle.setVisibility(View.VISIBLE);
        } else {
            handle.setVisibility(View.GONE);
        }
        return view;
    }
}
