package com.allavel.videoplayer;

import android.view.View;

/**
 * Rewinds, then makes sure the progress loop runs so the seek bar follows.
 */
final class RewindButtonClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;

	RewindButtonClickListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.videoView.rewind();
		// A progress message is queued only when none is pending, so a running loop is not
		// doubled.
		if (!activity.uiHandler.hasMessages(0)) {
			activity.uiHandler.sendEmptyMessage(0);
		}
		if (activity.autoHideEnabled) {
			activity.scheduleHideController();
		}
	}
}
