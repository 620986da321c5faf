package com.allavel.videoplayer;

import android.view.View;

/**
 * Fast-forwards, then makes sure the progress loop runs so the seek bar follows.
 */
final class FastForwardClickListener2 implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	FastForwardClickListener2(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.videoView.forward();
		// Only one progress message is queued, so repeated clicks don't multiply updates.
		if (!activity.handler3.hasMessages(0)) {
			activity.handler3.sendEmptyMessage(0);
		}
		// Auto-hide is rescheduled only while playing.
		if (activity.playing) {
			activity.scheduleHideController();
		}
	}
}
