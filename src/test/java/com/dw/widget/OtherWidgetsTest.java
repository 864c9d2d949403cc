/*
 * Robolectric tests for the smaller widgets: DateTimeButton's dialogs and saved state, the two
 * checkable row layouts, DeferredLayoutTask, MessageBar, the life of FloatViewManagerService,
 * QuickContactBadge, TabHostEx, MultiTouchTracker and BitField's parcel form. Dialogs are driven
 * through the latest dialog ShadowDialog has seen, with the positive button clicked and the looper
 * drained after each pick. Each test builds its own activity; here it is set up but not made
 * visible.
 */
package com.dw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dw.util.BitField;
import com.report.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherWidgetsTest {

    private static Activity activity() {
        // Each call builds a new activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void dateTimeButtonPicksDateAndTimeInTurn() {
        DateTimeButton button = new DateTimeButton(activity(), null);
        // With no mode given, the click opens the date picker first.
        button.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2021, 2, 14);
        pressOk();
        // Mode 0 goes on to the time picker.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(13, 45);
        // Accepting the time ends the sequence, and the button's text then shows both parts.
        pressOk();
        String text = button.getText().toString();
        assertTrue(text, text.contains("2021") && text.contains("14") && text.contains("45"));
    }

    @Test
    public void dateTimeButtonModesAndSavedState() {
        Activity activity = activity();
        DateTimeButton date = new DateTimeButton(activity, null, 1);
        date.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2020, 0, 15);
        pressOk();
        String dateText = date.getText().toString();
        // Mode 1 shows only a date: no ":" from a time.
        assertTrue(dateText, dateText.contains("2020") && dateText.contains("15") && !dateText.contains(":"));

        DateTimeButton time = new DateTimeButton(activity, null, 2);
        time.performClick();
        // Mode 2 goes straight to the time picker.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 7);
        pressOk();
        String timeText = time.getText().toString();
        // Only a time: "9:07" and no year.
        assertTrue(timeText, timeText.contains("9:07") && !timeText.contains("20"));

        // The state goes through a parcel and back into a new button.
        Parcelable state = date.onSaveInstanceState();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel has to be rewound before it can be read back.
        parcel.setDataPosition(0);
        Parcelable copy = (Parcelable) DateTimeButton.SavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        DateTimeButton restored = new DateTimeButton(activity, null, 1);
        // A button built with the same mode takes the text back from the restored state.
        restored.onRestoreInstanceState(copy);
        assertEquals(dateText, restored.getText().toString());
    }

    @Test
    public void checkableRowsFollowTheListsChoices() {
        Activity activity = activity();
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A two-row adapter that makes a new view on every call; row 0 is a CheckableLinearLayout
        // and row 1 a CheckLinerLayout.
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? new CheckableLinearLayout(activity, null) : new CheckLinerLayout(activity, null);
            }
        });
        activity.setContentView(list);
        idle();
        CheckableLinearLayout box = (CheckableLinearLayout) list.getChildAt(0);
        CheckLinerLayout row = (CheckLinerLayout) list.getChildAt(1);
        // In multiple-choice mode each item click sets that row's check state through the list.
        list.performItemClick(box, 0, 0);
        list.performItemClick(row, 1, 1);
        assertTrue(box.isChecked());
        assertTrue(row.isChecked());
        // The drawable state of row 1 gains state_checked, so its background can show the check.
        assertTrue(java.util.Arrays.stream(row.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));

        // toggle() flips each row back, and state_checked leaves the drawable state.
        box.toggle();
        row.toggle();
        assertFalse(box.isChecked());
        assertFalse(row.isChecked());
        assertFalse(java.util.Arrays.stream(row.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
    }

    @Test
    public void aDeferredLayoutReportsItsBoundsToTheLayoutListener() {
        CheckableLinearLayout layout = new CheckableLinearLayout(activity(), null);
        List<Object> reported = new ArrayList<>();
        // The listener gets the owner and then left, top, right and bottom.
        layout.layoutListener = (owner, left, top, right, bottom) -> reported.add(java.util.Arrays.asList(owner, left, top, right, bottom));
        // Running the task by hand calls the listener once with the bounds it was built with.
        new DeferredLayoutTask(layout, 1, 2, 3, 4).run();
        assertEquals(java.util.Arrays.asList(java.util.Arrays.asList(layout, 1, 2, 3, 4)), reported);
    }

    /** Runs the view's animation to its end, as drawing frames would. */
    private static void endAnimation(View view) {
        // The first call at time 0 starts the animation; the call at 1000 ms is past the end of
        // any shorter animation and so finishes it.
        view.getAnimation().getTransformation(0, new Transformation());
        view.getAnimation().getTransformation(1000, new Transformation());
    }

    @Test
    public void messageBarShowsAMessageWithAnActionAndHidesOnClose() {
        Activity activity = activity();
        MessageBar bar = new MessageBar(activity, null);
        activity.setContentView(bar);
        // The bar starts hidden.
        assertEquals(View.GONE, bar.getVisibility());
        List<View> clicked = new ArrayList<>();
        bar.show("Deleted", "Undo", clicked::add);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The message text is child 0, the action button child 1 and the close control child 2.
        assertEquals("Deleted", ((TextView) bar.getChildAt(0)).getText().toString());
        Button action = (Button) bar.getChildAt(1);
        assertEquals("Undo", action.getText().toString());
        action.performClick();
        assertEquals(1, clicked.size());
        // The action listener receives the bar itself, not the button.
        assertSame(bar, clicked.get(0));

        bar.getChildAt(2).performClick();
        endAnimation(bar);
        // Close starts a hide animation, and the bar is GONE only once that animation has ended.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void messageBarRules() {
        Activity activity = activity();
        MessageBar bar = new MessageBar(activity, null);
        activity.setContentView(bar);

        // A show while the hide animates keeps the bar.
        bar.show("One", "Undo", null);
        bar.hide();
        bar.show("Two", "Undo", null);
        endAnimation(bar);
        // The second show, made while the hide was animating, wins, so the bar stays visible after
        // that animation ends.
        assertEquals(View.VISIBLE, bar.getVisibility());

        // A close listener replaces the hide; an action without listener does nothing.
        List<View> closed = new ArrayList<>();
        bar.setCloseListener(closed::add);
        Animation ended = bar.getAnimation();
        bar.getChildAt(1).performClick();
        // The action has a null listener and does nothing; with a close listener set, close calls
        // that listener instead of hiding.
        bar.getChildAt(2).performClick();
        assertSame(bar, closed.get(0));
        // No new animation was started, since the animation object is the same one as before the
        // clicks.
        assertSame(ended, bar.getAnimation());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void floatViewServiceRunsWhileFloatViewsLive() throws Throwable {
        ComponentName component = new ComponentName(activity(), FloatViewManagerService.class);
        // The service is declared in the test manifest.
        assertNotNull(activity().getPackageManager().getServiceInfo(component, 0));

        // floatViews is static and shared between tests, so it is emptied before the service is
        // created.
        FloatViewManagerService.floatViews.clear();
        ServiceController<FloatViewManagerService> empty = Robolectric.buildService(FloatViewManagerService.class).create();
        // Created with no float views, the service stops itself.
        assertTrue(shadowOf(empty.get()).isStoppedBySelf());

        FloatView view = new FloatView();
        view.view = new View(activity());
        FloatViewManagerService.floatViews.add(new SoftReference<>(view));
        FloatViewManagerService service = Robolectric.buildService(FloatViewManagerService.class).create().get();
        assertFalse(shadowOf(service).isStoppedBySelf());
        // With a float view alive, the service runs in the foreground under
        // ViewIds.notificationId.
        assertEquals(ViewIds.notificationId, shadowOf(service).getLastForegroundNotificationId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After two seconds of looper time it is still running, since the view is still alive.
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Calling finalize directly ends the view at once instead of waiting for the garbage
        // collector.
        view.finalize();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Within the next two seconds the service drops the dead entry and stops itself.
        assertTrue(FloatViewManagerService.floatViews.isEmpty());
    }

    @Test
    public void quickContactBadgeOpensOnlyWhenSomethingHandlesIt() throws Exception {
        // quickContactAvailable is a private static field, reached by reflection so the test can
        // reset it.
        Field cache = QuickContactBadge.class.getDeclaredField("quickContactAvailable");
        cache.setAccessible(true);
        Activity activity = activity();
        QuickContactBadge badge = new QuickContactBadge(activity, null);
        badge.assignContactUri(ContactsContract.Contacts.getLookupUri(1, "lookup"));

        // Clearing the field before each click makes the badge look up the quick-contact handler
        // again.
        cache.set(null, null);
        badge.onClick(badge);
        // With nothing registered to handle the intent, the click starts no activity.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        Intent quickContact = new Intent("com.android.contacts.action.QUICK_CONTACT");
        quickContact.setData(ContactsContract.Contacts.getLookupUri(2, "null"));
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "contacts";
        handler.activityInfo.name = "contacts.QuickContactActivity";
        // Registers a handler in the shadow package manager so the badge's lookup finds one.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(quickContact, handler);
        cache.set(null, null);
        badge.onClick(badge);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // With a handler present, the click starts the quick-contact action.
        assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, started.getAction());
    }

    @Test
    public void tabHostSwitchesTabs() {
        Activity activity = activity();
        TabHostEx host = new TabHostEx(activity, null);
        LinearLayout content = new LinearLayout(activity);
        TabWidget tabs = new TabWidget(activity);
        // setup() looks for the android.R.id.tabs and android.R.id.tabcontent children, so both
        // must be in place first.
        tabs.setId(android.R.id.tabs);
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(android.R.id.tabcontent);
        content.addView(tabs);
        content.addView(frame);
        host.addView(content);
        host.setup();
        TabHost.TabContentFactory factory = tag -> new TextView(activity);
        host.addTab(host.newTabSpec("a").setIndicator("A").setContent(factory));
        host.addTab(host.newTabSpec("b").setIndicator("B").setContent(factory));
        // Switching to index 1 makes "b" the current tab.
        host.setCurrentTab(1);
        assertEquals("b", host.getCurrentTabTag());
    }

    @Test
    public void multiTouchTrackerReportsTheSpanDelta() {
        MultiTouchTracker tracker = new MultiTouchTracker();
        // The fields are set by hand in place of any other setup; both point arrays hold two
        // entries.
        tracker.pointerLimit = 2;
        tracker.startPoints = new android.graphics.PointF[2];
        tracker.currentPoints = new android.graphics.PointF[2];
        // The first pointer is at x = 0 and the second at x = 100, so the span starts at 100 and
        // the change is 0.
        tracker.updatePointers(twoPointers(MotionEvent.ACTION_DOWN, 100));
        assertEquals(0.0, tracker.getSpanDelta(), 0.001);
        // The second pointer moves to 150, so the span grows from 100 to 150, a change of 50.
        tracker.updatePointers(twoPointers(MotionEvent.ACTION_MOVE, 150));
        assertEquals(50.0, tracker.getSpanDelta(), 0.001);
    }

    private static MotionEvent twoPointers(int action, float secondX) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        // Pointer ids are 0 and 1; their coordinates start at (0, 0).
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        coords[1].x = secondX;
        // Two pointers, precision 1 on both axes, and no meta state, button state or flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void bitFieldSurvivesAParcelAndComparesByValue() {
        BitField five = bitField(5);
        Parcel parcel = Parcel.obtain();
        five.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The round trip through a parcel yields an equal BitField.
        Object copy = BitField.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(five, copy);
        // equals compares the stored value, so 5 and 6 differ.
        assertNotEquals(five, bitField(6));
    }

    private static BitField bitField(int value) {
        // The parcel holds a single int, and CREATOR reads it back as a BitField with that value.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(value);
        parcel.setDataPosition(0);
        BitField field = (BitField) BitField.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return field;
    }
}
