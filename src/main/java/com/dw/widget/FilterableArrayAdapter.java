/*
 * Shows each item as text in one TextView per row and supports filtering through ArrayFilter. It
 * keeps two lists: items is what is displayed, and originalItems, created by the first filter run,
 * holds the unfiltered set. setItems updates whichever list applies and sets the changed flag.
 * ArrayFilter consumes that flag to detect updates that arrive while a filter is running. Shared
 * state is guarded by lock.
 */
package com.dw.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterableArrayAdapter extends BaseAdapter implements Filterable {
    /**
     * Set by setItems and cleared by consumeChange.
     */
    boolean changed;
    boolean filtering;
    CharSequence filterText;
    protected Context context;
    private ArrayFilter filter;
    /**
     * Stays null until the first filter run. After that, setItems refills it in place rather than
     * replacing it.
     */
    protected ArrayList originalItems;
    private int dropDownResource;
    private boolean notifyEnabled;
    protected final Object lock;
    protected LayoutInflater inflater;
    protected List items;
    protected int resource;
    /**
     * A value of 0 means the inflated row itself must be the TextView.
     */
    private int textViewId;

    public FilterableArrayAdapter(Context context, int resource, int textViewResourceId, List<? extends Object> objects) {
        this.lock = new Object();
        this.textViewId = 0;
        this.notifyEnabled = true;
        init(context, resource, textViewResourceId, objects);
    }

    public FilterableArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        this.lock = new Object();
        this.textViewId = 0;
        this.notifyEnabled = true;
        // Arrays.asList returns a fixed-size list backed by the array.
        init(context, resource, textViewResourceId, Arrays.asList(objects));
    }

    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        TextView text;
        View view;
        if (convertView == null) {
            view = this.inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }
        try {
            // A row that is not a TextView, or a missing child id, ends in an
            // IllegalStateException through the catch below.
            if (this.textViewId == 0) {
                text = (TextView) view;
            } else {
                text = (TextView) view.findViewById(this.textViewId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
        Object item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }
        return view;
    }

    private void init(Context context, int resource, int textViewResourceId, List<? extends Object> objects) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resource = resource;
        this.dropDownResource = resource;
        this.items = objects;
        this.textViewId = textViewResourceId;
    }

    public final void setItems(List items) {
        synchronized (this.lock) {
            // Once filtering has begun, new data goes into the originals. If filter text is
            // active, the filter is rerun on that data; otherwise the data is shown directly.
            if (this.originalItems != null) {
                this.originalItems.clear();
                this.originalItems.addAll(items);
                if (this.filtering) {
                    getFilter().filter(this.filterText);
                } else {
                    this.items = items;
                }
            } else {
                this.items = items;
            }
        }
        synchronized (this.lock) {
            // Setting the flag makes a filter run that is already in progress discard its result
            // and run again.
            this.changed = true;
        }
        // notifyDataSetChanged turns notifyEnabled back on, so a notify is skipped only while the
        // flag is off.
        if (this.notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    protected final boolean consumeChange() {
        // Returns whether a change was recorded since the last call and clears the flag, so each
        // change is reported once.
        boolean was = this.changed;
        synchronized (this.lock) {
            this.changed = false;
        }
        return was;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, this.dropDownResource);
    }

    @Override
    public Filter getFilter() {
        // Created on first request; the adapter then reuses one filter instance.
        if (this.filter == null) {
            this.filter = new ArrayFilter(this);
        }
        return this.filter;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when filtering changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, this.resource);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.notifyEnabled = true;
    }
}
