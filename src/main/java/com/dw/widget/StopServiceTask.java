/*
 * Every 2 seconds this purges stale float views. It stops the service once none remain and
 * otherwise reposts itself on the service's handler.
 */
package com.dw.widget;

final class StopServiceTask implements Runnable {
	final FloatViewManagerService service;

	StopServiceTask(FloatViewManagerService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		FloatViewManagerService.removeStaleViews();
		if (FloatViewManagerService.floatViews.size() == 0) {
			service.stopSelf();
			return;
		}
		service.handler.postDelayed(this, 2000L);
	}

}
