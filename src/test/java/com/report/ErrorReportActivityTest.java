/*
 * Drives ErrorReportActivity under Robolectric with an intent carrying a report URI and an
 * optional EXTRA_TEXT, then works through the alert dialog it shows. The Copy button is expected
 * to put the text on the clipboard, and the other button is expected to view the URI. Every path,
 * including cancelling and having no app to open the URI, must end with the activity finishing.
 */
package com.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportActivityTest {
    private static final Uri REPORT_URI = Uri.parse("https://example.com/report");

    /**
     * The URI is always set, but EXTRA_TEXT is added only for non-null text, so passing null tests
     * a missing extra rather than an empty one. setup() runs the lifecycle through resume, so the
     * dialog is already showing when this returns.
     */
    private ErrorReportActivity start(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorReportActivity.class)
                .setData(REPORT_URI);
        if (text != null)
            intent.putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(ErrorReportActivity.class, intent).setup().get();
    }

    /**
     * Idling the main looper lets work posted by the click, such as finishing or starting an
     * activity, run before the caller asserts.
     */
    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void showsTheTextAndCopiesItToTheClipboard() {
        ErrorReportActivity activity = start("stack trace");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error report", shadowOf(dialog).getTitle().toString());
        assertEquals("stack trace", shadowOf(dialog).getMessage().toString());
        assertEquals("Copy", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The clip's first item must hold the exact dialog text, and the activity must finish
        // after copying.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("stack trace", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyWithoutTextCopiesNothingAndFinishes() {
        ErrorReportActivity activity = start(null);
        // Without EXTRA_TEXT, Copy must leave the clipboard with no primary clip and still finish.
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(clipboard().hasPrimaryClip());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openViewsTheDataUri() {
        ErrorReportActivity activity = start("stack trace");
        click(AlertDialog.BUTTON_NEGATIVE);
        Intent viewed = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewed.getAction());
        assertEquals(REPORT_URI, viewed.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openWithNoViewerShowsAToastAndStillFinishes() {
        ErrorReportActivity activity = start("stack trace");
        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // resolves the view intent, so this reaches the toast branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("No application can perform this action.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheDialogFinishes() {
        ErrorReportActivity activity = start("stack trace");
        // Cancelling dismisses the dialog without any button, and the activity must still finish
        // once the looper runs the cancel work.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
