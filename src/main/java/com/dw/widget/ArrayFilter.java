/*
 * Filters the adapter's items on the background pass by a case-insensitive substring test, then
 * installs the matching list on the UI pass. The first run snapshots the current items as the
 * unfiltered originals. Every later run reads from that snapshot, so changing the filter text
 * never loses items. The adapter's change flag links the two passes: it is cleared before the
 * snapshot is copied and checked again when results are published.
 */
package com.dw.widget;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public final class ArrayFilter extends Filter {
    final FilterableArrayAdapter adapter;

    protected ArrayFilter(FilterableArrayAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();
        if (this.adapter.originalItems == null) {
            synchronized (this.adapter.lock) {
                // The copy is taken under the adapter's lock so it cannot interleave with setItems
                // refilling the list.
                this.adapter.originalItems = new ArrayList(this.adapter.items);
            }
        }
        List values;
        if (prefix == null || prefix.length() == 0) {
            // Clearing the flag here means only changes made after this point make publishResults
            // run the filter again.
            this.adapter.consumeChange();
            synchronized (this.adapter.lock) {
                values = new ArrayList(this.adapter.originalItems);
            }
            results.values = values;
            results.count = values.size();
        } else {
            String prefixString = prefix.toString().toLowerCase();
            this.adapter.consumeChange();
            synchronized (this.adapter.lock) {
                values = new ArrayList(this.adapter.originalItems);
            }
            int count = values.size();
            List newValues = new ArrayList();
            for (int i = 0; i < count; i++) {
                Object value = values.get(i);
                // Both sides are lowercased and matched anywhere in the text, so the prefix "Ab"
                // keeps "cab" as well as "abc".
                if (value.toString().toLowerCase().contains(prefixString)) {
                    newValues.add(value);
                }
            }
            results.values = newValues;
            results.count = newValues.size();
        }
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void publishResults(CharSequence prefix, FilterResults results) {
        // Items changed while filtering: run the filter again on the new items.
        if (this.adapter.consumeChange()) {
            filter(prefix);
            return;
        }
        List list = (List) results.values;
        // A null result becomes an empty list, so getCount and getItem never see a null items
        // list.
        if (list == null) {
            this.adapter.items = new ArrayList();
        } else {
            this.adapter.items = list;
        }
        this.adapter.filterText = prefix;
        // Any non-empty filter text marks the adapter as filtering, so setItems will rerun the
        // filter instead of showing new items unfiltered.
        this.adapter.filtering = !TextUtils.isEmpty(prefix);
        this.adapter.notifyDataSetChanged();
    }
}
