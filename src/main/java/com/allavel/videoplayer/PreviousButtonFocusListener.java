package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the previous button restarts the controller's auto-hide while auto-hide is enabled.
 */
final class PreviousButtonFocusListener implements View.OnFocusChangeListener {
	final VideoPlayer4AliActivity activity;

	PreviousButtonFocusListener(VideoPlayer4AliActivity activity) {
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
