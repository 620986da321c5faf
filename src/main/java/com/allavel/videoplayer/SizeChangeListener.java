package com.allavel.videoplayer;

/**
 * Reapplies the scale mode when the video size changes: 0 in full screen, 1 otherwise.
 */
final class SizeChangeListener implements VideoView.OnSizeChangeListener {
	final CloudPushPlayerV4Activity activity;

	SizeChangeListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSizeChanged() {
		// The mode is chosen from the current full-screen flag at each change, never cached.
		if (activity.isFullScreen) {
			activity.applyVideoScale(0);
		} else {
			activity.applyVideoScale(1);
		}
	}
}
