package com.allavel.vodapp4tv;

import com.allavel.videoplayer.VideoView;

/**
 * Once the video size is known, the current screen mode is applied again.
 */
final class MVVideoViewListener implements VideoView.OnSizeChangeListener {
	final MVContentPlayerActivity activity;

	MVVideoViewListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChanged() {
		// Reapplies the current mode, 0 in full screen and 1 otherwise, so a new size keeps the
		// scale.
		activity.applyScale(activity.fullScreen ? 0 : 1);
	}
}
