/*
 * Starts activities while catching ActivityNotFoundException and SecurityException, showing a
 * toast and returning false in their place. True means the start call returned normally.
 */
package com.report.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.report.StringIds;

public final class IntentLauncher {

    /**
     * Same handling as startActivitySafely, but the result returns to onActivityResult with
     * requestCode.
     */
    public static boolean startActivityForResultSafely(
            Activity activity, Intent intent, int requestCode) {

        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException exc_onCreate) {
            // The missing-handler message comes from a string resource.
            Toast.makeText(activity, StringIds.activityNotFound, Toast.LENGTH_LONG).
                    show();
            return false;
        } catch (SecurityException exc_onCreate) {
            // This message is a literal string, not a resource.
            Toast.makeText(activity, "Security Exception", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public static boolean startActivitySafely(
            Context context, Intent intent) {

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exc_onCreate) {
            Toast.makeText(context, StringIds.activityNotFound, Toast.LENGTH_LONG).show();
            return false;
        } catch (SecurityException exc_onCreate) {
            Toast.makeText(context, "Security Exception", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
