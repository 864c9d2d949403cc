/*
 * Base activity that logs each lifecycle step when FeatureFlags.DEBUG is set and relays fragment
 * events to weakly held listeners, stopping at the first that handles one. It hands the
 * persistentDialog and transientDialog ids to a DialogViewHelper, whose host is set in onCreate.
 * On destroy it marks itself destroyed, clears its task list and dismisses any dialogs it holds.
 * It also turns list scroll states into pause and resume calls on its tasks.
 */
package com.report.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.AbsListView;

import com.report.ViewIds;
import com.dw.util.FeatureFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityEx extends FragmentActivity implements AbsListView.OnScrollListener, FragmentEventListener, FragmentEventRegistry {

    /**
     * Runtime simple name of the concrete subclass, so log lines name the real activity.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Dialogs dismissed in onDestroy; each element is cast to Dialog there.
     */
    private ArrayList dialogs;

    private ProgressDialog progressDialog;

    /**
     * Set only in onDestroy; isDestroyed returns this field instead of the platform's own state.
     */
    private boolean destroyed;

    private ArrayList tasks = new ArrayList();

    private Bundle dialogArgs;

    /**
     * Keys are FragmentEventListener objects and values are always null. The weak keys let a
     * listener no longer referenced elsewhere drop out even without removeListener.
     */
    private WeakHashMap listeners;

    /**
     * Builds the dialogs for the two view-backed dialog ids; createDialog looks views up on its
     * host, which onCreate fills in.
     */
    private DialogViewHelper dialogHost = new DialogViewHelper();

    private void pauseTasks() {
        for (int i = 0, c = tasks.size(); i < c; i++) {
            Object obj = tasks.get(i);
        }
    }

    private void resumeTasks() {
        for (int i = 0, c = tasks.size(); i < c; i++) {
            Object obj = tasks.get(i);
        }
    }

    @Override
    public final void addListener(FragmentEventListener listener) {
        // Created lazily, so an activity nobody registers with never allocates the map.
        if (listeners == null)
            listeners = new WeakHashMap();
        // Adding the same listener twice keeps one entry, because the map keys on the listener.
        listeners.put(listener, null);
    }

    @Override
    public final boolean onFragmentEvent(Fragment source, int event, int arg1,
                                         int arg2, Object data) {
        if (listeners != null && listeners.size() > 0) {
            // Offers the event to each listener in the map's unspecified iteration order and stops
            // at the first that returns true; false means no listener handled it.
            Iterator iterator = listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                if (((FragmentEventListener) ((Map.Entry) iterator.next())
                        .getKey())
                        .onFragmentEvent(source, event, arg1, arg2, data))
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void removeListener(FragmentEventListener listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onBackPressed() {
        // The support fragment manager throws IllegalStateException here once state has been
        // saved. Debug builds rethrow it; other builds finish the activity and log the error.
        try {
            super.onBackPressed();
        } catch (IllegalStateException exc_onDestroy) {
            if (FeatureFlags.DEBUG)
                throw exc_onDestroy;

            finish();

            Log.e(tag, "java.lang.IllegalStateException in onBackPressed",
                    exc_onDestroy);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onCreate@" + toString());
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before the first onCreateDialog call, which needs it for
        // findViewById.
        dialogHost.host = this;

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The one-argument form has no bundle of its own, so it forwards the stored dialogArgs.
        return onCreateDialog(id, dialogArgs);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        // Only the view-backed dialog ids are handed to the host.
        if (dialogHost != null && (id == ViewIds.persistentDialog || id == ViewIds.transientDialog)) {
            return dialogHost.createDialog(id, args);
        }

        // Every other id yields no dialog here; subclasses can override to add more.
        return null;
    }

    @Override
    protected void onDestroy() {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onDestroy@" + toString());

        // Set first, so isDestroyed already reports true while the rest of teardown runs.
        destroyed = true;

        for (int i = 0, l = tasks.size(); i < l; i++) {
            tasks.get(i);
        }
        // Drops every task reference so none outlives the activity.
        tasks.clear();

        // A failed dismiss is swallowed so teardown still reaches super.onDestroy.
        if (progressDialog != null) {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }

        if (dialogs != null) {
            // Each dialog is tried on its own, so one failing dismiss does not stop the rest.
            for (int i = 0; i < dialogs.size(); i++) {
                try {
                    Dialog d = (Dialog) dialogs.get(i);
                    if (d.isShowing())
                        d.dismiss();
                } catch (Exception exc_onDestroy) {
                }
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onNewIntent@" + toString());
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onPause@" + toString());
        pauseTasks();
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Forwards the stored dialogArgs, matching the one-argument onCreateDialog.
        onPrepareDialog(id, dialog, dialogArgs);
    }

    /**
     * Empty hook; the view-backed dialogs get nothing further after creation.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    }

    @Override
    protected void onRestart() {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onRestart@" + toString());
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onResume@" + toString());
        resumeTasks();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onSaveInstanceState@" + toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle resumes the tasks; touch scrolling or flinging pauses them.
        if (scrollState == SCROLL_STATE_IDLE)
            resumeTasks();
        else
            pauseTasks();
    }

    @Override
    protected void onStart() {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onStart@" + toString());
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (FeatureFlags.DEBUG)
            Log.i(tag, "onStop@" + toString());
        super.onStop();
    }

    @Override
    public String toString() {
        // Adds the window title after the default class@hash text that the DEBUG lifecycle logs
        // print.
        return super.toString() + " (" + getTitle() + ")";
    }
}
