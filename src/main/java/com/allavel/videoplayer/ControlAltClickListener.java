package com.allavel.videoplayer;

import android.view.View;

/**
 * Right arrow of the screen-mode row: switches between original size and full screen.
 */
final class ControlAltClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	ControlAltClickListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Both arrows call the same toggle, so left and right act alike.
		activity.toggleFullscreen();
	}
}
