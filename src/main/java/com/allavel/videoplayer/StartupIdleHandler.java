package com.allavel.videoplayer;

import android.os.MessageQueue;

/**
 * Runs once when the UI queue first goes idle: shows the controller and hides it again after 5
 * seconds.
 */
final class StartupIdleHandler implements MessageQueue.IdleHandler {
	final VideoPlayer4AliActivity activity;

	StartupIdleHandler(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean queueIdle() {
		if (activity.controllerLayout != null && activity.headLayout != null) {
			activity.showController();
		}
		// Message 1 is sent even when the layouts are null, so a hide is scheduled on every start.
		activity.uiHandler.sendEmptyMessageDelayed(1, 5000);
		// false removes the handler after this run.
		return false;
	}
}
