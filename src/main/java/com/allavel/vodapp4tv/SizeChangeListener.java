package com.allavel.vodapp4tv;

import com.allavel.videoplayer.VideoView;

/**
 * Once the video size is known, the current screen mode is applied again so the picture keeps
 * its scale (live player; news player while it plays full screen).
 */
final class SizeChangeListener implements VideoView.OnSizeChangeListener {
	final KSLiveActivity liveActivity;
	final KSNewsActivity newsActivity;

	SizeChangeListener(KSLiveActivity activity) {
		this.liveActivity = activity;
		this.newsActivity = null;
	}

	SizeChangeListener(KSNewsActivity activity) {
		this.liveActivity = null;
		this.newsActivity = activity;
	}

	@Override
	public final void onSizeChanged() {
		// Exactly one activity is set, by the constructor used.
		if (liveActivity != null) {
			liveActivity.applyVideoScale(liveActivity.fullScreen ? 0 : 1);
		} else if (newsActivity.fullScreenToggled) {
			KSNewsActivity.applyVideoScale(newsActivity, newsActivity.fullScreenFlag);
		}
	}
}
