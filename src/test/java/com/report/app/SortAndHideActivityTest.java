/*
 * Exercises SortAndHideActivity, which lists SortAndHideData items passed in the "data" extra on a
 * TouchInterceptor list. Each row has a name, an optional summary, a checkbox and a drag handle.
 * The tests build rows, tick checkboxes, drag rows by their handles, and sort from the menu. They
 * then check the list order returned on back, the items' own compareTo ordering, and a parcel
 * round trip. Most assertions read activity.items, so the activity, its adapter and the tests all
 * share that one list.
 */
package com.report.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.report.ViewIds;
import com.dw.widget.TouchInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortAndHideActivityTest {

    /**
     * The summary argument is stored in packageName, and the row's summary text is expected to
     * show that field.
     */
    private static SortAndHideActivity.SortAndHideData item(String name, long sortKey, boolean visible, String summary) {
        SortAndHideActivity.SortAndHideData data = new SortAndHideActivity.SortAndHideData();
        data.name = name;
        data.sortKey = sortKey;
        data.visible = visible;
        data.packageName = summary;
        return data;
    }

    /**
     * The "data" and "title" extras are added only when items are given, so start() with no
     * arguments tests an intent with no extras. visible() attaches the window and idling lets the
     * list lay out, so rows exist as children for getChildAt.
     */
    private static SortAndHideActivity start(SortAndHideActivity.SortAndHideData... items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortAndHideActivity.class);
        if (items.length > 0)
            intent.putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(items))).putExtra("title", "Order");
        SortAndHideActivity activity = Robolectric.buildActivity(SortAndHideActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Concatenates each item's toString, and the assertions rely on that being the item's name.
     */
    private static String names(List<?> items) {
        StringBuilder result = new StringBuilder();
        for (Object item : items)
            result.append(item);
        return result.toString();
    }

    /** Presses a row's drag handle, moves to the target row and releases there. */
    private static void drag(TouchInterceptor list, int from, int to) {
        View row = list.getChildAt(from);
        View handle = row.findViewById(ViewIds.dragHandle);
        // The touch lands in the centre of the handle, and dragPointY is its offset from the top
        // of the dragged row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float dragPointY = y - row.getTop();
        // Subtracting dragPointY from target gives the target row's top plus half the dragged
        // row's height plus 1. The row's top edge would then sit one pixel past the target row's
        // middle, with rows of equal height assumed.
        float target = list.getChildAt(to).getTop() + dragPointY + row.getHeight() / 2f + 1;
        long now = SystemClock.uptimeMillis();
        // Down, move and up all share one downTime, so the list sees them as a single gesture
        // ending over the target row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, target, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, target, 0));
    }

    @Test
    public void listsTheItemsWithSummaryCheckboxAndHandle() {
        // Beta has visible false and a null summary, so its row must hide both the summary and the
        // drag handle.
        SortAndHideActivity activity = start(item("Alpha", 1, true, "first app"), item("Beta", 2, false, null));
        assertEquals("Order", activity.getTitle().toString());
        TouchInterceptor list = (TouchInterceptor) activity.getListView();
        assertEquals(2, list.getChildCount());

        View alpha = list.getChildAt(0);
        assertEquals("Alpha", ((TextView) alpha.findViewById(ViewIds.itemText)).getText().toString());
        assertEquals("first app", ((TextView) alpha.findViewById(ViewIds.summary)).getText().toString());
        assertEquals(View.VISIBLE, alpha.findViewById(ViewIds.dragHandle).getVisibility());
        View beta = list.getChildAt(1);
        assertEquals(View.GONE, beta.findViewById(ViewIds.summary).getVisibility());
        assertEquals(View.GONE, beta.findViewById(ViewIds.dragHandle).getVisibility());
        // The adapter reports an item's sortKey as its row id: Alpha has key 1.
        assertEquals(1, list.getAdapter().getItemId(0));
    }

    @Test
    public void tickingTheCheckboxSetsTheItemsFlag() {
        SortAndHideActivity activity = start(item("Alpha", 1, true, null));
        ((CheckBox) activity.getListView().getChildAt(0).findViewById(ViewIds.checkbox)).performClick();
        assertTrue(((SortAndHideActivity.SortAndHideData) activity.items.get(0)).hidden);
    }

    @Test
    public void draggingARowByItsHandleOntoASortableRowMovesIt() {
        SortAndHideActivity activity = start(item("A", 1, true, null), item("B", 2, true, null), item("C", 3, true, null));
        // Dragging row 0 (A) onto row 2 in A, B, C moves A to the end, giving "BCA".
        drag((TouchInterceptor) activity.getListView(), 0, 2);
        assertEquals("BCA", names(activity.items));
    }

    @Test
    public void dropOnARowThatIsNotSortableChangesNothing() {
        // C has visible false here, so dropping onto it must leave "ABC" unchanged.
        SortAndHideActivity activity = start(item("A", 1, true, null), item("B", 2, true, null), item("C", 3, false, null));
        drag((TouchInterceptor) activity.getListView(), 0, 2);
        assertEquals("ABC", names(activity.items));
    }

    @Test
    public void pressingAHeaderRowWithoutAHandleStartsNoDrag() {
        SortAndHideActivity activity = start(item("A", 1, true, null), item("B", 2, true, null));
        TouchInterceptor list = (TouchInterceptor) activity.getListView();
        // The header becomes list position 0. A touch at y=1 lands in it, and since it has no drag
        // handle no drag starts.
        list.addHeaderView(new TextView(activity));
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 1, 0));
        assertEquals("AB", names(activity.items));
    }

    @Test
    public void theListOpensWhereWorldReadablePreferencesAreRefused() {
        // From target API 24 the platform refuses world-readable preference modes. With that
        // target the list must still open and show its one row.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
        assertEquals(1, start(item("A", 1, true, null)).getListView().getChildCount());
    }

    @Test
    public void menuSortsVisibleItemsFirstByNameAndCancelFinishes() {
        // The menu sort puts visible items first, ordered by name, so Zeta(1) and Alpha(2) become
        // Alpha, Zeta, followed by the invisible Hidden. The adapter must show the new first row.
        SortAndHideActivity activity = start(item("Hidden", 5, false, null), item("Zeta", 1, true, null), item("Alpha", 2, true, null));
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals("Sort", menu.findItem(ViewIds.sort).getTitle().toString());

        assertTrue(shadowOf(activity).clickMenuItem(ViewIds.sort));
        assertEquals("AlphaZetaHidden", names(activity.items));
        assertEquals("Alpha", ((TextView) activity.getListView().getAdapter().getView(0, null, activity.getListView())
                .findViewById(ViewIds.itemText)).getText().toString());

        assertFalse(activity.isFinishing());
        // Cancel from the menu finishes the activity, while Sort did not.
        shadowOf(activity).clickMenuItem(ViewIds.cancel);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsTheCurrentOrder() {
        SortAndHideActivity activity = start(item("A", 1, true, null), item("B", 2, true, null));
        // items supports removeFirst; moving A to the end makes the returned list "BA", which
        // shows back returns the current order.
        activity.items.add(activity.items.removeFirst());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<SortAndHideActivity.SortAndHideData> data = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals("BA", names(data));

        // With no "data" extra, back still sets RESULT_OK but puts no "data" in the result.
        SortAndHideActivity empty = start();
        empty.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());
        assertFalse(shadowOf(empty).getResultIntent().hasExtra("data"));
    }

    @Test
    public void orderingRules() {
        List<SortAndHideActivity.SortAndHideData> items = new ArrayList<>(Arrays.asList(
                item("b", 1, true, null), item(null, 9, true, null), item("a", 7, true, null), item("a", 3, true, null),
                item("x", 2, false, null), item("y", 5, false, null)));
        // Trace: the visible null name counts as "", so key 9 comes first. The two "a" items
        // follow in key order 3 then 7, then "b" with key 1. The invisible items come last in
        // descending key order, 5 then 2.
        java.util.Collections.sort(items);
        StringBuilder keys = new StringBuilder();
        for (SortAndHideActivity.SortAndHideData data : items)
            keys.append(data.sortKey);
        // Visible: null name as "", then by name and ascending key; invisible: descending key.
        assertEquals("937152", keys.toString());
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        SortAndHideActivity.SortAndHideData data = item("Alpha", 42, false, "pkg.alpha");
        data.hidden = true;
        // Rewinding to position 0 after writing lets CREATOR read the same bytes back. All five
        // fields, hidden included, must survive the round trip.
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SortAndHideActivity.SortAndHideData copy = (SortAndHideActivity.SortAndHideData) SortAndHideActivity.SortAndHideData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(42, copy.sortKey);
        assertTrue(copy.hidden);
        assertFalse(copy.visible);
        assertEquals("Alpha", copy.name);
        assertEquals("pkg.alpha", copy.packageName);
    }
}
