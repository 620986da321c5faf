package com.allavel.vodapp4tv;

import com.allavel.videoplayer.VideoView;

/**
 * Once the video size is known, the current screen mode is applied again.
 */
final class MvSizeChangeListener implements VideoView.OnSizeChangeListener {
	final KSMVActivity activity;

	MvSizeChangeListener(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChanged() {
		// Mode 0 is applied in full screen, mode 1 otherwise.
		activity.applyVideoScale(activity.fullScreen ? 0 : 1);
	}
}
