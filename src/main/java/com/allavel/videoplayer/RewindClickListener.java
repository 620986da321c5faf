package com.allavel.videoplayer;

import android.view.View;

/**
 * Rewinds, then makes sure the progress loop runs so the seek bar follows.
 */
final class RewindClickListener implements View.OnClickListener {
	final CloudPushPlayerV4Activity activity;

	RewindClickListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.videoView.rewind();
		// A progress message is queued only when none is pending, so a running loop is not
		// doubled.
		if (!activity.controlHandler.hasMessages(0)) {
			activity.controlHandler.sendEmptyMessage(0);
		}
		if (activity.autoPlay) {
			activity.scheduleHideController();
		}
	}
}
