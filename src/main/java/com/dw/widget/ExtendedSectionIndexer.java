package com.dw.widget;

import android.widget.SectionIndexer;

/**
 * A section indexer that also supplies popup items, a column count, a title and the current
 * selection.
 */
public interface ExtendedSectionIndexer extends SectionIndexer {
    void clearSelection();

    int getColumnCount();

    Object[] getSectionItems();

    int getSelectedPosition();

    String getTitle();
}
