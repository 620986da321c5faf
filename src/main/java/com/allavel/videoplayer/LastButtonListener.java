/*
 * Computes the last index as urls.size() - 1, e.g. 4 URLs give index 3, and hands it to
 * requestPlay.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Plays the last section.
 */
final class LastButtonListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;

	LastButtonListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.requestPlay(activity.urls.size() - 1);
	}
}
