/*
 * Activity base that requires a ListView with id android.R.id.list in its content. Each content
 * change wires the optional empty view and the item click listener, and posts a runnable that
 * offers the list focus. If no content was set before state restore, a default list layout is
 * used.
 */
package com.report.app;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.report.LayoutIds;

public class ListActivityEx extends ActivityEx {

    private Handler handler = new Handler();

    private Runnable focusRunnable = new ListFocusRunnable(this);

    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

    private boolean initialized = false;

    protected ListView listView;

    protected ListAdapter listAdapter;

    protected static void onListItemClick() {
    }

    private void ensureList() {

        if (listView == null)
            setContentView(LayoutIds.list);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View emptyView = findViewById(android.R.id.empty);
        // Re-read on every content change, since a new layout brings a new list.
        listView = (ListView) findViewById(android.R.id.list);

        // Any layout set on a subclass must include that list, or this throws.
        if (listView == null)
            throw new RuntimeException(
                    "Your content must have a ListView whose id attribute is " +
                            "'android.R.id.list'");

        if (emptyView != null)
            listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(itemClickListener);

        // On the second and later content changes, the earlier adapter is reattached to the new
        // list.
        if (initialized) {
            ListAdapter adapter = listAdapter;

            synchronized (this) {
                ensureList();
                listAdapter = adapter;
                listView.setAdapter(adapter);
            }
        }
        // Posted so it runs after this call returns; onDestroy removes any pending post.
        handler.post(focusRunnable);

        initialized = true;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(focusRunnable);

        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Sets the default list layout if none was set, before the superclass restores view state
        // into it.
        ensureList();
        super.onRestoreInstanceState(savedInstanceState);
    }
}
