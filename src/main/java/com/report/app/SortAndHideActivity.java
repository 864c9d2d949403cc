/*
 * Lets the user reorder a list of SortAndHideData entries passed in the launching intent's data
 * extra, with an optional title extra. Pressing back returns the current list under data with
 * RESULT_OK. Drops in the TouchInterceptor list go to SortAndHideMoveListener, the sort menu item
 * orders entries by compareData, and the cancel item finishes without setting that result.
 */
package com.report.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import com.report.LayoutIds;
import com.report.MenuIds;
import com.report.ViewIds;
import com.dw.widget.TouchInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class SortAndHideActivity extends ListActivity {

    SortAndHideAdapter adapter;

    /**
     * The same list the adapter shows, so sorting it and notifying the adapter updates the screen.
     */
    LinkedList items;

    @Override
    public void onBackPressed() {
        Intent result = new Intent();

        // Without incoming data the result has no data extra, yet still reports RESULT_OK.
        if (items != null) {
            ArrayList data = new ArrayList();
            data.addAll(items);
            result.putExtra("data", data);
        }
        // Set before super.onBackPressed finishes the activity, since a result set after finishing
        // is not delivered.
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sortAndHide);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        ArrayList data = null;

        if (extras != null) {
            data = extras.getParcelableArrayList("data");
            String title = extras.getString("title");

            if (title != null)
                setTitle(title);
        }
        if (data != null) {
            // The layout's list must be a TouchInterceptor, or this cast throws.
            TouchInterceptor list = (TouchInterceptor) getListView();
            // A LinkedList copy shared by the adapter and items.
            LinkedList array = new LinkedList();
            array.addAll(data);
            SortAndHideAdapter adapter = new SortAndHideAdapter(this, this, LayoutIds.sortAndHideItem, ViewIds.itemText, array);
            list.setAdapter(adapter);
            this.adapter = adapter;
            items = array;
            list.setDropListener(new SortAndHideMoveListener(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuIds.mainMenuResId, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        int id = item.getItemId();

        if (id == ViewIds.sort) {
            // With no data, sort does nothing.
            if (items != null) {
                Collections.sort(items);
                adapter.notifyDataSetChanged();
            }
        } else if (id == ViewIds.cancel)
            finish();
        else
            processed = super.onOptionsItemSelected(item);
        return processed;
    }


    public static class SortAndHideData implements Parcelable, Comparable {

        public static final Parcelable.Creator CREATOR = new SortAndHideDataCreator();
        public boolean visible;

        public boolean hidden;

        public long sortKey;

        public String name;

        public String packageName;

        /**
         * New entries start visible.
         */
        public SortAndHideData() {
            visible = true;
        }

        /**
         * Field order must match writeToParcel: sortKey, hidden, visible, name, then packageName.
         */
        public SortAndHideData(Parcel parcel) {
            sortKey = parcel.readLong();
            hidden = parcel.readInt() == 1;
            visible = parcel.readInt() == 1;
            name = parcel.readString();
            packageName = parcel.readString();
        }

        /**
         * Visible entries sort before invisible ones. Two visible entries compare by name, null
         * taken as empty, then by ascending sortKey. Two invisible entries compare by descending
         * sortKey, so keys 2 and 5 sort as 5, then 2.
         */
        private int compareData(SortAndHideData other) {
            int result;

            // A visible this against an invisible other gives -1. The mirror case, this invisible
            // and other visible, negates other.compareData(this) and gives 1.
            if (!other.visible) {
                if (visible)
                    result = -1;
                else
                    result = (int) (other.sortKey - sortKey);
            } else if (!visible)
                result = -other.compareData(this);
            else {
                String name = this.name;

                if (name == null) {
                    name = "";
                }
                String otherName = other.name;

                if (otherName == null) {
                    otherName = "";
                }
                // String.compareTo goes by character code, so uppercase names sort before
                // lowercase ones.
                result = name.compareTo(otherName);

                if (result == 0) {
                    // With equal names, keys 7 and 4 give 3, placing this entry after the other.
                    result = (int) (sortKey - other.sortKey);
                }
            }
            return result;
        }

        @Override
        public int compareTo(Object another) {

            // Throws ClassCastException when the other object is not a SortAndHideData.
            return compareData((SortAndHideData) another);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            // A null name prints as an empty string.
            String result = "";

            if (name != null)
                result = name;

            return result;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeLong(sortKey);

            // Booleans go out as 1 or 0, which the parcel constructor reads back by comparing with
            // 1.
            if (hidden)
                out.writeInt(1);
            else
                out.writeInt(0);

            if (visible)
                out.writeInt(1);
            else
                out.writeInt(0);

            out.writeString(name);
            out.writeString(packageName);
        }
    }
}
