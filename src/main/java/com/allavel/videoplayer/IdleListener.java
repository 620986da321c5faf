package com.allavel.videoplayer;

import android.os.MessageQueue;

/**
 * Runs once when the UI queue first goes idle: shows the controller and hides it again after 5
 * seconds.
 */
final class IdleListener implements MessageQueue.IdleHandler {
	final CloudPushPlayerV4Activity activity;

	IdleListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean queueIdle() {
		if (activity.controllerLayout != null && activity.headLayout != null) {
			activity.showController();
		}
		// Message 1 is posted even when the controller was not shown, five seconds after the first
		// idle point.
		activity.controlHandler.sendEmptyMessageDelayed(1, 5000);
		// false removes the handler after this run.
		return false;
	}
}
