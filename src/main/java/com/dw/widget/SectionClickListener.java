/*
 * When a section is tapped in the popup, scrolls the list to that section and dismisses the popup.
 * An extended indexer supplies the position through getSelectedPosition, and the tapped index is
 * not used. A plain SectionIndexer maps the tapped index to a position. Any other adapter only
 * dismisses the popup.
 */
package com.dw.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SectionIndexer;

final class SectionClickListener implements AdapterView.OnItemClickListener {
    final SectionPopup popup;

    SectionClickListener(SectionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos;
        if (this.popup.listAdapter instanceof ExtendedSectionIndexer) {
            pos = ((ExtendedSectionIndexer) this.popup.listAdapter).getSelectedPosition();
            this.popup.listView.setSelection(pos);
        } else if (this.popup.listAdapter instanceof SectionIndexer) {
            pos = ((SectionIndexer) this.popup.listAdapter).getPositionForSection(position);
            this.popup.listView.setSelection(pos);
        }
        this.popup.popup.dismiss();
    }
}
