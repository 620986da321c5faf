package com.allavel.videoplayer;

import android.view.View;

/**
 * Fast-forwards, then makes sure the progress loop runs so the seek bar follows.
 */
final class ForwardButtonClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;

	ForwardButtonClickListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.videoView.fastForward();
		// Message 0 drives the progress loop; it is sent only when none is queued, so repeated
		// clicks never start a second loop.
		if (!activity.uiHandler.hasMessages(0)) {
			activity.uiHandler.sendEmptyMessage(0);
		}
		if (activity.autoHideEnabled) {
			activity.scheduleHideController();
		}
	}
}
