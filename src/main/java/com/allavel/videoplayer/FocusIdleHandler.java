package com.allavel.videoplayer;

import android.os.MessageQueue;

/**
 * Runs once when the UI queue first goes idle: shows the controller and hides it again after 5
 * seconds.
 */
final class FocusIdleHandler implements MessageQueue.IdleHandler {
	final VideoPlayerSWActivity_tcl activity;

	FocusIdleHandler(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final boolean queueIdle() {
		// Without both layouts the controller is not shown, but the hide message is still queued.
		if (activity.controllerLayout != null && activity.headLayout != null) {
			activity.showController();
		}
		// Message 1 on handler3 after 5000 ms hides the controller.
		activity.handler3.sendEmptyMessageDelayed(1, 5000);
		// false removes the handler after this run.
		return false;
	}
}
