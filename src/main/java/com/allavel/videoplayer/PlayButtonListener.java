package com.allavel.videoplayer;

import android.view.View;

/**
 * Hands the current section to the external player (section -1 keeps the current index).
 */
final class PlayButtonListener implements View.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;

	PlayButtonListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// After a refresh, -1 leads to message 2, while real section indexes lead to message 3.
		activity.requestPlay(-1);
	}
}
