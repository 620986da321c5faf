/*
 * Passes currentIndex + 1 to requestPlay, e.g. 2 becomes 3. No upper bound is checked in this
 * listener.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Plays the section after the current one.
 */
final class NextButtonListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;

	NextButtonListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.requestPlay(activity.currentIndex + 1);
	}
}
