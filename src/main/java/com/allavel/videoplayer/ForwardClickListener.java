package com.allavel.videoplayer;

import android.view.View;

/**
 * Fast-forwards, then makes sure the progress loop runs so the seek bar follows.
 */
final class ForwardClickListener implements View.OnClickListener {
	final CloudPushPlayerV4Activity activity;

	ForwardClickListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.videoView.fastForward();
		// Message 0 is sent only when none is queued, so repeated fast-forwards never start a
		// second progress loop.
		if (!activity.controlHandler.hasMessages(0)) {
			activity.controlHandler.sendEmptyMessage(0);
		}
		if (activity.autoPlay) {
			activity.scheduleHideController();
		}
	}
}
