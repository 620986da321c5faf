package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the previous button restarts the controller's auto-hide while playing.
 */
final class FocusControlsAlt2Listener implements View.OnFocusChangeListener {
	final VideoPlayerSWActivity_tcl activity;

	FocusControlsAlt2Listener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Runs on both gaining and losing focus, since hasFocus is not checked.
		if (activity.playing) {
			activity.scheduleHideController();
		}
	}
}
