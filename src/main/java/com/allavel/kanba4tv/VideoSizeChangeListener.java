package com.allavel.kanba4tv;

import com.allavel.videoplayer.VideoView;

/**
 * Once the video size is known, the expanded player is scaled again for the current mode.
 */
final class VideoSizeChangeListener implements VideoView.OnSizeChangeListener {
	final KanbaNewActivity activity;

	VideoSizeChangeListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChanged() {
		// The small player is left alone. Scaling is applied only while expanded, using the
		// current fullscreen flag.
		if (activity.isPlayerExpanded) {
			activity.setVideoScale(activity.isFullscreen);
		}
	}
}
