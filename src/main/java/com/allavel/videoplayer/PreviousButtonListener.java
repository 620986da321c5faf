/*
 * Previous button of ThirdPartyVideoPlayerActivity. On section 0 it requests -1, which requestPlay
 * treats as keeping the current index.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Plays the section before the current one.
 */
final class PreviousButtonListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;

	PreviousButtonListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.requestPlay(activity.currentIndex - 1);
	}
}
