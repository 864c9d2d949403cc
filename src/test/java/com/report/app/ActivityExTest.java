/*
 * Exercises ActivityEx and its helpers under Robolectric through a host activity whose content is
 * a view that can build dialogs. Fragment events are collected by a listener added to the
 * activity, and EditTextDialogFragment is shown through the support fragment manager. That
 * fragment registers itself in the activity's listener map and leaves it again when dismissed.
 * showDialog builds view-backed dialogs from a view found by the "view_id" argument, and
 * ListActivityEx requires its content to contain android.R.id.list.
 */
package com.report.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.report.LayoutIds;
import com.report.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityExTest {

    /** A view that builds the dialog of a view-backed showDialog. */
    static class DialogView extends View implements DialogProvider {
        /**
         * Counts createDialog calls, so a test can tell whether showing a dialog built a new one
         * or reused an old one.
         */
        int created;

        DialogView(Context context) {
            super(context);
            // Tests pass this id under "view_id" so the activity can find this view in its
            // content.
            setId(0x0b0e);
        }

        @Override
        public Dialog createDialog() {
            created++;
            return new AlertDialog.Builder(getContext()).setMessage("from view").create();
        }
    }

    /** A caller's activity: its content holds the DialogView. */
    public static class HostActivity extends ActivityEx {
        DialogView dialogView;
        Bundle args;

        /**
         * args must be stored before showDialog, because the int overload of onCreateDialog reads
         * this field to reach the Bundle overload.
         */
        boolean show(int id, Bundle args) {
            this.args = args;
            return showDialog(id, args);
        }

        /** Robolectric's showDialog calls this overload; the platform calls the Bundle one. */
        @Override
        protected Dialog onCreateDialog(int id) {
            return onCreateDialog(id, args);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            dialogView = new DialogView(this);
            setContentView(dialogView);
        }
    }

    /**
     * Keeps source, event, arg1 and data for each event and drops arg2. Returning true reports
     * every event as handled.
     */
    static class Events implements FragmentEventListener {
        final List<Object[]> received = new ArrayList<>();

        @Override
        public boolean onFragmentEvent(Fragment source, int event, int arg1, int arg2, Object data) {
            received.add(new Object[] {source, event, arg1, data});
            return true;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The parameter must be set before show() so the dialog is built from it. Idling commits the
     * fragment transaction, so getDialog() is non-null when this returns.
     */
    private static EditTextDialogFragment showEditText(HostActivity activity, String text, int minLength) {
        EditTextDialogFragment.EditTextDialogParameter parameter = new EditTextDialogFragment.EditTextDialogParameter();
        parameter.title = "Name";
        parameter.hint = "at least three letters";
        parameter.text = text;
        parameter.minLength = minLength;
        EditTextDialogFragment fragment = new EditTextDialogFragment();
        fragment.setParameter(parameter);
        fragment.show(activity.getSupportFragmentManager(), "edit");
        idle();
        return fragment;
    }

    @Test
    public void textDialogEnablesOkAtMinLengthAndSendsTheTextWithTheClick() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Events events = new Events();
        activity.addListener(events);

        // "ab" has 2 characters against a minimum of 3, so OK starts disabled.
        EditTextDialogFragment fragment = showEditText(activity, "ab", 3);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        EditText editText = (EditText) dialog.findViewById(ViewIds.editText);
        assertEquals("at least three letters", editText.getHint().toString());
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        // Reaching exactly 3 characters enables OK, so the minimum length is inclusive, and the
        // button follows each text change.
        editText.setText("abc");
        assertTrue(ok.isEnabled());

        ok.performClick();
        idle();
        // One click yields one event with the fragment as source, dialogClick as the event, the
        // pressed button as arg1 and the typed text as data.
        assertEquals(1, events.received.size());
        Object[] event = events.received.get(0);
        assertSame(fragment, event[0]);
        assertEquals(ViewIds.dialogClick, event[1]);
        assertEquals(AlertDialog.BUTTON_POSITIVE, event[2]);
        assertEquals("abc", event[3]);
    }

    @Test
    public void dialogFragmentRegistersOnAttachAndUnregistersOnDetach() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The private "listeners" map is read by reflection, so this test depends on that field's
        // name. The map is fetched once, which means the later check expects the same instance to
        // be changed in place.
        Field field = ActivityEx.class.getDeclaredField("listeners");
        field.setAccessible(true);
        EditTextDialogFragment fragment = showEditText(activity, "", 0);
        Map<?, ?> listeners = (Map<?, ?>) field.get(activity);
        assertTrue(listeners.containsKey(fragment));

        fragment.dismiss();
        idle();
        assertFalse(listeners.containsKey(fragment));
    }

    @Test
    public void viewBackedDialogIsBuiltFromTheViewAndRemovedOnDismiss() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("view_id", activity.dialogView.getId());

        // The first showDialog on the persistent id builds the dialog from the view, so created
        // becomes 1.
        assertTrue(activity.show(ViewIds.persistentDialog, args));
        assertEquals(1, activity.dialogView.created);
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        idle();

        // After dismissal, showing the persistent id again calls createDialog again, giving 2, and
        // the transient id builds once more, giving 3. Neither id reuses an earlier dialog.
        activity.show(ViewIds.persistentDialog, args);
        assertEquals(2, activity.dialogView.created);
        activity.show(ViewIds.transientDialog, args);
        assertEquals(3, activity.dialogView.created);
    }

    @Test
    public void viewBackedDialogWithoutViewIdIsRefused() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        try {
            // Without "view_id" in the arguments, a view-backed id must throw
            // IllegalArgumentException rather than return false.
            activity.show(ViewIds.transientDialog, new Bundle());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Other ids are not the host's: no dialog.
        assertFalse(activity.show(12345, new Bundle()));
    }

    @Test
    public void listActivityNeedsAListInItsContent() {
        // After create, start and a state restore, listView must be set and must be the view with
        // id android.R.id.list.
        ListActivityEx activity = Robolectric.buildActivity(ListActivityEx.class).create().start()
                .restoreInstanceState(new Bundle()).get();
        assertNotNull(activity.listView);
        assertSame(activity.findViewById(android.R.id.list), activity.listView);

        try {
            // Content that lacks android.R.id.list must be rejected with a RuntimeException whose
            // message names that id.
            activity.setContentView(new FrameLayout(activity));
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("android.R.id.list"));
        }
        // Setting a layout that has the list sets listView again.
        activity.setContentView(LayoutIds.list);
        assertNotNull(activity.listView);
    }
}
