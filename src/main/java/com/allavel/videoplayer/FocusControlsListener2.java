package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the play button restarts the controller's auto-hide while playing.
 */
final class FocusControlsListener2 implements View.OnFocusChangeListener {
	final VideoPlayerSWActivity_tcl activity;

	FocusControlsListener2(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// hasFocus is ignored, so any focus change reschedules auto-hide.
		if (activity.playing) {
			activity.scheduleHideController();
		}
	}
}
