package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the settings button restarts the controller's auto-hide while playing.
 */
final class FocusControlsListener implements View.OnFocusChangeListener {
	final VideoPlayerSWActivity_tcl activity;

	FocusControlsListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Gaining and losing focus act alike; only playing decides.
		if (activity.playing) {
			activity.scheduleHideController();
		}
	}
}
