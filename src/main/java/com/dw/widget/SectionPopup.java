/*
 * Shows a popup grid of section labels over an AbsListView so the user can jump to a section. The
 * popup, its grid and a SectionAdapter are built on the first show. updateSections copies the list
 * adapter's sections into that adapter, preferring ExtendedSectionIndexer items over plain section
 * arrays. Taps go to SectionClickListener. A RefreshRunnable posted after each show refreshes the
 * grid.
 */
package com.dw.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.report.DimenIds;
import com.report.LayoutIds;
import com.report.StyleIds;
import com.report.ViewIds;

import java.util.Arrays;

public final class SectionPopup {
    FilterableArrayAdapter adapter;
    ListAdapter listAdapter;
    AbsListView listView;
    PopupWindow popup;
    Integer textColor;
    private int gravity;
    private Drawable background;
    private PopupAlignment alignment;

    public SectionPopup(AbsListView listView) {
        this.alignment = PopupAlignment.CENTER;
        this.gravity = Gravity.CENTER;
        this.listView = listView;
    }

    public final void updateSections() {
        Object[] items;
        // Before the first show the section adapter is null, so this does nothing; show calls it
        // again once the adapter exists.
        if (this.adapter != null) {
            if (this.listAdapter instanceof ExtendedSectionIndexer) {
                items = ((ExtendedSectionIndexer) this.listAdapter).getSectionItems();
            } else if (this.listAdapter instanceof SectionIndexer) {
                items = ((SectionIndexer) this.listAdapter).getSections();
            } else {
                items = null;
            }
            // Missing sections become an empty list, so the grid shows its empty view instead of
            // failing.
            if (items == null) {
                items = new String[0];
            }
            this.adapter.setItems(Arrays.asList(items));
        }
    }

    public final void setAdapter(ListAdapter listAdapter) {
        // Setting the same adapter again does nothing; a different adapter resyncs the sections.
        if (listAdapter != this.listAdapter) {
            this.listAdapter = listAdapter;
            updateSections();
        }
    }

    public final void show() {
        int[] pos = new int[2];
        // Nothing is shown while the list's window is hidden.
        if (this.listView.getWindowVisibility() == View.VISIBLE) {
            View root;
            Context context;
            if (this.popup == null) {
                context = this.listView.getContext();
                this.popup = new PopupWindow(context);
                root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.section_popup, null);
                TextView emptyView = (TextView) root.findViewById(ViewIds.empty);
                if (this.background != null) {
                    root.setBackgroundDrawable(this.background);
                }
                if (this.textColor != null) {
                    emptyView.setTextColor(this.textColor.intValue());
                }
                GridView list = (GridView) root.findViewById(ViewIds.grid);
                list.setOnItemClickListener(new SectionClickListener(this));
                // The width is the column count times the dimension, for example 3 columns of 40
                // px give 120 px. Adapters that are not extended indexers count as 1.
                list.setColumnWidth((this.listAdapter instanceof ExtendedSectionIndexer ? ((ExtendedSectionIndexer) this.listAdapter).getColumnCount() : 1) * context.getResources().getDimensionPixelSize(DimenIds.section_column_width));
                // The adapter must exist before updateSections runs, or that call does nothing.
                this.adapter = new SectionAdapter(this);
                updateSections();
                list.setAdapter(this.adapter);
                list.setEmptyView(emptyView);
                this.popup.setFocusable(true);
                this.popup.setTouchable(true);
                // The popup keeps focus without raising the keyboard.
                this.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                this.popup.setContentView(root);
                this.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                this.popup.setAnimationStyle(StyleIds.popup_animation);
            }
            this.listView.getLocationOnScreen(pos);
            if (!this.popup.isShowing()) {
                // Shown relative to the list view's window at the popup's gravity, with no offset.
                this.popup.showAtLocation(this.listView, this.gravity, 0, 0);
            } else {
                // In PopupWindow.update, -1 for width and height keeps the current size.
                this.popup.update(0, 0, -1, -1);
            }
            // A 50 ms delay before the grid adapter is refreshed.
            this.listView.postDelayed(new RefreshRunnable(this), 50L);
        }
    }
}
