package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The small full-screen button and the finish button of the news player: a click switches
 * between the windowed and the full-screen player.
 */
final class SmallFullscreenClickListener implements View.OnClickListener {
	final KSNewsActivity newsActivity;
	final KSNews4SWActivity activity;

	SmallFullscreenClickListener(KSNewsActivity newsActivity) {
		this.newsActivity = newsActivity;
		this.activity = null;
	}

	SmallFullscreenClickListener(KSNews4SWActivity activity) {
		this.newsActivity = null;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Exactly one activity is set, by the constructor used; each activity has its own toggle
		// method.
		if (newsActivity != null)
			newsActivity.toggleFullScreen();
		else
			activity.toggleFullscreen();
	}
}
