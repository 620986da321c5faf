package com.allavel.videoplayer;

import android.view.View;

/**
 * Left arrow of the screen-mode row: switches between original size and full screen.
 */
final class ControlClickListener3 implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	ControlClickListener3(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Same toggle as the right arrow; there is no direction.
		activity.toggleFullscreen();
	}
}
