package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the next button restarts the controller's auto-hide while playing (in
 * VideoPlayer4AliActivity: while auto-hide is enabled).
 */
final class NextButtonFocusListener implements View.OnFocusChangeListener {
	final VideoPlayer4AliActivity activity;
	final VideoPlayerSWActivity_tcl tclActivity;

	NextButtonFocusListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
		this.tclActivity = null;
	}

	NextButtonFocusListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = null;
		this.tclActivity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Each constructor sets exactly one field; the two activities use different flags for the
		// same check.
		if (activity != null) {
			if (activity.autoHideEnabled) {
				activity.scheduleHideController();
			}
		} else if (tclActivity.playing) {
			tclActivity.scheduleHideController();
		}
	}
}
