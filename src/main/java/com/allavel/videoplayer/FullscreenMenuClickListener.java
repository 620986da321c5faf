/*
 * Click handler that only delegates to the activity's toggleFullscreen, exactly as
 * FullscreenClickListener3 does, ignoring which view was clicked.
 */
package com.allavel.videoplayer;

import android.view.View;

final class FullscreenMenuClickListener implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	FullscreenMenuClickListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleFullscreen();
	}
}
