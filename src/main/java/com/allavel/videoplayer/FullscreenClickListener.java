package com.allavel.videoplayer;

import android.view.View;

/**
 * Switches between full screen and the video's own aspect ratio.
 */
final class FullscreenClickListener implements View.OnClickListener {
	final CloudPushPlayerV4Activity activity;

	FullscreenClickListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Mode 0 is full screen, 1 keeps the video aspect ratio.
		if (activity.isFullScreen) {
			// The choice rests only on isFullScreen, which this listener never changes itself.
			activity.applyVideoScale(1);
		} else {
			activity.applyVideoScale(0);
		}
	}
}
