package com.allavel.videoplayer;

/**
 * Reapplies the scale mode when the video size changes: 0 in full screen, 1 otherwise.
 */
final class PlayerSizeChangeListener implements VideoView.OnSizeChangeListener {
	final VideoPlayer4AliActivity activity;

	PlayerSizeChangeListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChanged() {
		// The mode is chosen from the current full-screen flag at each change, never cached.
		if (activity.fullScreen) {
			activity.applyScaleMode(0);
		} else {
			activity.applyScaleMode(1);
		}
	}
}
