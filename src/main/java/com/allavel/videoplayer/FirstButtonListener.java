/*
 * Click handler that asks ThirdPartyVideoPlayerActivity to play index 0 through requestPlay; the
 * view is ignored.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Plays the first section.
 */
final class FirstButtonListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;

	FirstButtonListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.requestPlay(0);
	}
}
