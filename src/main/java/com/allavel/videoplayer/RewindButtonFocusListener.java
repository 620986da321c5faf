package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the rewind button restarts the controller's auto-hide while auto-hide is enabled.
 */
final class RewindButtonFocusListener implements View.OnFocusChangeListener {
	final VideoPlayer4AliActivity activity;

	RewindButtonFocusListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// hasFocus is ignored, so both gaining and losing focus restart the hide timer.
		if (activity.autoHideEnabled) {
			activity.scheduleHideController();
		}
	}
}
