package com.dw.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.report.LayoutIds;
import com.report.ViewIds;

/**
 * Adapter of section labels for the popup grid. It starts empty, uses section_item rows and tints
 * the text of newly inflated rows with the popup's textColor when one is set.
 */
final class SectionAdapter extends FilterableArrayAdapter {
    final SectionPopup popup;

    public SectionAdapter(SectionPopup popup) {
        super(popup.listView.getContext(), LayoutIds.section_item, ViewIds.text, new String[0]);
        this.popup = popup;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Only newly inflated rows are tinted; recycled rows already carry the color from when
        // they were created.
        if (this.popup.textColor != null && convertView == null) {
            ((TextView) view.findViewById(ViewIds.text)).setTextColor(this.popup.textColor.intValue());
        }
        return view;
    }
}
