/*
 * Robolectric tests for the list widgets: filtering in FilterableArrayAdapter, the fastScroller
 * that ListViewEx and GridViewEx carry, and SectionPopup. SectionedAdapter supplies 100 rows with
 * chosen section starts, Recorder captures what the scroller draws, and ScrollStates counts scroll
 * callbacks. The helpers put a list in a visible activity, drain the main looper, send touch
 * events and poll for filter results. After every setAdapter, setSelection or touch, the looper is
 * idled so that layout and the scroll callbacks have run before the scroller's state is read.
 */
package com.dw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.report.DimenIds;
import com.report.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

    /** 100 rows; sections start at the given positions. */
    static class SectionedAdapter extends ArrayAdapter<String> implements SectionIndexer {
        /**
         * First row of each section, in rising order; the array passed in is kept as it is, not
         * copied.
         */
        final int[] starts;
        /**
         * One label per section: "A", "B", "C" and so on. Tests may overwrite entries and then
         * notify the adapter.
         */
        final String[] sections;

        SectionedAdapter(Activity activity, int... starts) {
            super(activity, android.R.layout.simple_list_item_1, rows(100));
            this.starts = starts;
            sections = new String[starts.length];
            for (int i = 0; i < starts.length; i++)
                sections[i] = String.valueOf((char) ('A' + i));
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            // A section past the last one clamps to the last start; with starts {0, 50}, section 5
            // gives 50.
            return starts[Math.min(section, starts.length - 1)];
        }

        @Override
        public int getSectionForPosition(int position) {
            // Linear scan for the last start at or before the position; with starts
            // {0,10,20,30,40,50,90}, position 70 stops at index 5, which is "F".
            int section = 0;
            while (section + 1 < starts.length && starts[section + 1] <= position)
                section++;
            return section;
        }
    }

    /** Records what the fast scroller draws. */
    static class Recorder extends Canvas {
        /**
         * Every string passed to drawText, in order, so a test can tell whether a section label
         * was drawn.
         */
        final List<String> texts = new ArrayList<>();
        /**
         * Only the most recent bitmap is kept; tests check its presence and size.
         */
        Bitmap bitmap;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            this.bitmap = bitmap;
        }
    }

    static class ScrollStates implements AbsListView.OnScrollListener {
        /**
         * Scroll states in the order they arrive; SCROLL_STATE_TOUCH_SCROLL is 1 and
         * SCROLL_STATE_IDLE is 0.
         */
        final List<Integer> states = new ArrayList<>();
        /**
         * Number of onScroll calls, used to confirm that a selection change scrolled the list.
         */
        int scrolls;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            states.add(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            scrolls++;
        }
    }

    private static List<String> rows(int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++)
            rows.add("Row " + i);
        return rows;
    }

    /**
     * Runs the tasks already due on the main looper without moving the clock forward; timed
     * behaviour uses idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity activity() {
        // setup() drives the activity through create, start and resume, and visible() attaches its
        // window so that views get laid out.
        return Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    /**
     * Setting the list as the whole content view makes it as tall as the window; the track
     * arithmetic in the tests depends on getHeight().
     */
    private static <T extends AbsListView> T show(Activity activity, T list) {
        activity.setContentView(list);
        idle();
        return list;
    }

    /** Robolectric's window starts with the app hidden, so getWindowVisibility() is GONE until told. */
    private static void showWindow(View view) throws Exception {
        // getViewRootImpl and dispatchAppVisibility are hidden platform members, so the call goes
        // through reflection.
        Object root = view.getViewRootImpl();
        root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both "now"; each call builds a fresh single-pointer event
        // at (x, y).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Filtering runs on a worker thread and publishes on the main looper: wait for both. */
    private static List<String> settle(FilterableArrayAdapter adapter, boolean[] done) throws InterruptedException {
        // Polls at most 100 rounds of 5 ms, about half a second, then reads the adapter whether or
        // not done was set.
        for (int i = 0; i < 100 && !done[0]; i++) {
            idle();
            Thread.sleep(5);
        }
        // Copies the adapter's current items so that the result can be compared with a plain list.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            items.add(adapter.getItem(i).toString());
        return items;
    }

    private static List<String> filter(FilterableArrayAdapter adapter, String text) throws InterruptedException {
        final boolean[] done = new boolean[1];
        // The flag sits in an array because the lambda can only capture an effectively final
        // variable.
        adapter.getFilter().filter(text, count -> done[0] = true);
        return settle(adapter, done);
    }

    @Test
    public void filterableAdapterKeepsItemsContainingTheTextIgnoringCase() throws InterruptedException {
        FilterableArrayAdapter adapter = new FilterableArrayAdapter(activity(), android.R.layout.simple_list_item_1, 0,
                new String[] {"Banana", "Apple", "Mango"});
        // "AN" matches "Banana" and "Mango" but not "Apple", so the match ignores case and keeps
        // the original order.
        assertEquals(Arrays.asList("Banana", "Mango"), filter(adapter, "AN"));
        // Empty text brings back every item in its first order.
        assertEquals(Arrays.asList("Banana", "Apple", "Mango"), filter(adapter, ""));

        filter(adapter, "an");
        // setItems under an active filter: Kiwi is dropped, so the current filter text is applied
        // to the new items as well.
        adapter.setItems(Arrays.asList("Orange", "Kiwi", "Pan"));
        // No callback will set this fresh flag, so settle waits its full round of polls for the
        // refilter to be published.
        assertEquals(Arrays.asList("Orange", "Pan"), settle(adapter, new boolean[1]));
    }

    @Test
    public void fastScrollerThumbShowsOnScrollAndDragJumpsBySection() {
        Activity activity = activity();
        ListViewEx list = show(activity, new ListViewEx(activity, null));
        ScrollStates listener = new ScrollStates();
        list.setOnScrollListener(listener);
        // Seven sections starting at rows 0, 10, 20, 30, 40, 50 and 90; the last one, "G", covers
        // rows 90 to 99.
        list.setAdapter(new SectionedAdapter(activity, 0, 10, 20, 30, 40, 50, 90));
        idle();
        // Before any scroll the thumb stays hidden, even with a sectioned adapter.
        assertEquals(FastScroller.HIDDEN, list.fastScroller.getState());

        list.setSelection(10);
        idle();
        assertTrue(listener.scrolls > 0);
        // A scroll makes the scroller leave HIDDEN and enter state 2.
        assertEquals(2, list.fastScroller.getState());

        // Section 1 of 7 puts the thumb at 1/6 of the track; the thumb is on the left until a touch on the right half.
        int thumbHeight = activity.getResources().getDimensionPixelSize(DimenIds.fastScrollThumbHeight);
        // The thumb's top can move from 0 to the height minus the thumb's own height; positions
        // below are fractions of that range.
        int track = list.getHeight() - thumbHeight;
        // Down lands one pixel inside the thumb's top edge, x = 2 being the left edge where the
        // thumb sits.
        touch(list, MotionEvent.ACTION_DOWN, 2, track / 6 + 1);
        // Grabbing the thumb reports the touch-scroll state once and nothing else yet.
        assertEquals(Arrays.asList(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL), listener.states);

        // 11/14 of the track lies halfway through section F (50 to 90): position 70, not 78 as linear.
        touch(list, MotionEvent.ACTION_MOVE, 2, track * 11 / 14 + thumbHeight / 2);
        // 11/14 equals 5.5/7, the middle of the sixth of seven equal section bands, hence F's rows
        // 50 to 89 give 70; ±1 absorbs pixel rounding.
        int first = list.getFirstVisiblePosition();
        assertTrue("first " + first, first >= 69 && first <= 71);
        Recorder recorder = new Recorder();
        list.fastScroller.draw(recorder);
        // The label drawn during the drag is the section under the thumb, and nothing else is
        // drawn as text.
        assertEquals(Arrays.asList("F"), recorder.texts);
        assertNotNull(recorder.bitmap);

        touch(list, MotionEvent.ACTION_UP, 2, track * 11 / 14 + thumbHeight / 2);
        // The move added no state; releasing appends SCROLL_STATE_IDLE after the earlier
        // touch-scroll state.
        assertEquals(Arrays.asList(1, 0), listener.states);
        // Letting go hides the thumb at once, without a fade delay.
        assertEquals(FastScroller.HIDDEN, list.fastScroller.getState());
    }

    @Test
    public void dragWithoutSectionsMovesLinearlyAndShowsNoLabel() {
        Activity activity = activity();
        ListViewEx list = show(activity, new ListViewEx(activity, null));
        // A plain ArrayAdapter has no SectionIndexer, so the thumb maps straight to row positions.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(100)));
        idle();
        list.setSelection(30);
        idle();
        int thumbHeight = activity.getResources().getDimensionPixelSize(DimenIds.fastScrollThumbHeight);
        int track = list.getHeight() - thumbHeight;
        // 30 of 100 rows, less a page: the thumb is about a third down.
        int thumb = track * 30 / (100 - list.getChildCount());
        touch(list, MotionEvent.ACTION_DOWN, 2, thumb + 1);
        // Three quarters of the track maps to about row 75 of 100 when there are no sections.
        touch(list, MotionEvent.ACTION_MOVE, 2, track * 3 / 4 + thumbHeight / 2);
        int first = list.getFirstVisiblePosition();
        assertTrue("first " + first, first >= 74 && first <= 76);
        Recorder recorder = new Recorder();
        list.fastScroller.draw(recorder);
        // Without sections there is no label to draw.
        assertTrue(recorder.texts.isEmpty());
    }

    @Test
    public void indexStripWithMoreSectionsThanRowsIsBuiltAtTheListsHeight() {
        Activity activity = activity();
        ListViewEx list = show(activity, new ListViewEx(activity, null));
        // One section per row, 100 in all.
        int[] starts = new int[100];
        for (int i = 0; i < starts.length; i++)
            starts[i] = i;
        list.setAdapter(new SectionedAdapter(activity, starts));
        idle();
        list.setSelection(10);
        idle();
        int thumbHeight = activity.getResources().getDimensionPixelSize(DimenIds.fastScrollThumbHeight);
        int track = list.getHeight() - thumbHeight;
        // Strip rows are a third of its width high, far fewer than 100.
        int stripWidth = activity.getResources().getDimensionPixelSize(DimenIds.fastScrollIndexWidth);
        // With strip rows a third of the strip's width high, the list's height fits fewer than 100
        // of them, so not every section gets its own row.
        assertTrue(list.getHeight() / (stripWidth / 3) < 100);
        // Section 10 of 100 puts the thumb at 10/99 of the track, the same rule as 1/6 for section
        // 1 of 7.
        touch(list, MotionEvent.ACTION_DOWN, 2, track * 10 / 99 + 1);
        touch(list, MotionEvent.ACTION_MOVE, 2, track / 2 + thumbHeight / 2);
        Recorder recorder = new Recorder();
        list.fastScroller.draw(recorder);
        // However many sections there are, the strip bitmap is exactly the strip width by the
        // list's height.
        assertEquals(stripWidth, recorder.bitmap.getWidth());
        assertEquals(list.getHeight(), recorder.bitmap.getHeight());
        // Only the current section's label is drawn as text.
        assertEquals(1, recorder.texts.size());
    }

    @Test
    public void gridThumbFadesAndHidesAfterTheScrollStops() {
        Activity activity = activity();
        GridViewEx grid = show(activity, new GridViewEx(activity, null));
        // Two columns turn 100 items into 50 grid rows.
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(100)));
        idle();
        grid.setSelection(40);
        idle();
        // A grid scroll raises the thumb the same way as a list scroll.
        assertEquals(2, grid.fastScroller.getState());

        // 800 ms after the scroll has stopped, the thumb is fading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(FastScroller.FADING, grid.fastScroller.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The state is read only after a draw following the extra 250 ms, so HIDDEN is checked
        // once a frame has been drawn.
        grid.fastScroller.draw(new Recorder());
        assertEquals(FastScroller.HIDDEN, grid.fastScroller.getState());
    }

    @Test
    public void dataChangesRebuildTheSections() {
        Activity activity = activity();
        GridViewEx grid = show(activity, new GridViewEx(activity, null));
        SectionedAdapter adapter = new SectionedAdapter(activity, 0, 50);
        grid.setAdapter(adapter);
        idle();
        // The labels array is changed in place; only the notify that follows tells the list to
        // read it again.
        adapter.sections[1] = "Z";
        adapter.notifyDataSetChanged();
        // A drag now labels the second half with the new section name.
        grid.setSelection(60);
        idle();
        int thumbHeight = activity.getResources().getDimensionPixelSize(DimenIds.fastScrollThumbHeight);
        int track = grid.getHeight() - thumbHeight;
        // With two sections, section 1 sits at 1/1 of the track, so the thumb is at the bottom and
        // this down lands just inside it.
        touch(grid, MotionEvent.ACTION_DOWN, 2, track + 1);
        // Three quarters of the track falls in the second half, which starts at row 50.
        touch(grid, MotionEvent.ACTION_MOVE, 2, track * 3 / 4 + thumbHeight / 2);
        Recorder recorder = new Recorder();
        grid.fastScroller.draw(recorder);
        // The label drawn is the new name, so the sections were read again after the data change.
        assertEquals(Arrays.asList("Z"), recorder.texts);
    }

    @Test
    public void thumbNeedsFourPagesOfRows() {
        Activity activity = activity();
        ListViewEx list = new ListViewEx(activity, null);
        // The list is never shown; onScroll is called directly with the first visible row, the
        // visible count and the total.
        FastScroller scroller = list.fastScroller;
        // 39 rows with 10 visible is under four pages, so the thumb stays hidden.
        scroller.onScroll(5, 10, 39);
        assertEquals(FastScroller.HIDDEN, scroller.getState());
        // 40 rows, exactly four pages of 10, is enough for the thumb to appear.
        scroller.onScroll(6, 10, 40);
        assertEquals(2, scroller.getState());
    }

    @Test
    public void sectionPopupShowsTheSectionsAndATapJumpsThere() throws Exception {
        Activity activity = activity();
        ListViewEx list = show(activity, new ListViewEx(activity, null));
        SectionedAdapter adapter = new SectionedAdapter(activity, 0, 10, 20, 30, 40, 50, 90);
        list.setAdapter(adapter);
        // The popup needs a visible window, which Robolectric does not report until it is told.
        showWindow(list);
        SectionPopup popup = new SectionPopup(list);
        popup.setAdapter(adapter);
        popup.show();
        // 50 ms of looper time lets the popup finish showing before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(popup.popup.isShowing());
        GridView grid = (GridView) popup.popup.getContentView().findViewById(ViewIds.grid);
        // One grid cell per section; cell 5 shows the label "F".
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("F", grid.getAdapter().getItem(5));

        // Tapping cell 5 scrolls to getPositionForSection(5), row 50, and closes the popup.
        grid.performItemClick(null, 5, 5);
        idle();
        assertEquals(50, list.getFirstVisiblePosition());
        assertFalse(popup.popup.isShowing());
    }

    @Test
    public void sectionPopupWithoutSectionsShowsTheEmptyView() throws Exception {
        Activity activity = activity();
        ListViewEx list = show(activity, new ListViewEx(activity, null));
        // Ten rows and no SectionIndexer, so there are no sections to list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows(10));
        list.setAdapter(adapter);
        showWindow(list);
        SectionPopup popup = new SectionPopup(list);
        popup.setAdapter(adapter);
        popup.show();
        idle();
        GridView grid = (GridView) popup.popup.getContentView().findViewById(ViewIds.grid);
        assertEquals(0, grid.getAdapter().getCount());
        // With no cells, the grid is hidden and the empty view is shown in its place.
        assertEquals(View.GONE, grid.getVisibility());
        TextView empty = (TextView) popup.popup.getContentView().findViewById(ViewIds.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No sections", empty.getText().toString());
    }
}
