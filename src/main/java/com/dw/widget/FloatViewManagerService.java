/*
 * Foreground service tied to the static floatViews list. On creation it drops dead entries and
 * stops itself at once if none remain. Otherwise it goes foreground with an empty notification and
 * posts refreshTask after 2000 ms. It cannot be bound, since onBind returns null.
 */
package com.dw.widget;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.report.ViewIds;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class FloatViewManagerService extends Service {
	/**
	 * Holds SoftReferences to FloatView; an entry is stale once its view has been collected or
	 * reports isReleased.
	 */
	public static ArrayList floatViews = new ArrayList();
	Handler handler;
	private Runnable refreshTask = new StopServiceTask(this);

	static void removeStaleViews() {
		// Walks backwards so that remove(i) never shifts an entry that has not yet been visited.
		for (int i = floatViews.size() - 1; i >= 0; i--) {
			FloatView view = (FloatView) ((SoftReference) floatViews.get(i)).get();
			if ((view == null) || (view.isReleased()))
				floatViews.remove(i);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("FloatViewManager", "Service onCreate");
		super.onCreate();
		removeStaleViews();
		if (floatViews.size() == 0)
			stopSelf();
		else {
			startForeground(ViewIds.notificationId, new Notification());
			handler = new Handler();
			handler.postDelayed(refreshTask, 2000L);
		}
	}

	@Override
	public void onDestroy() {
		Log.i("FloatViewManager", "Service onDestroy");
		super.onDestroy();
	}
}
