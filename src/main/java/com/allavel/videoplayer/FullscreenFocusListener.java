package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the full-screen button restarts the controller's auto-hide while playing.
 */
final class FullscreenFocusListener implements View.OnFocusChangeListener {
	final CloudPushPlayerV4Activity activity;

	FullscreenFocusListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// hasFocus is not checked, so focus leaving the button also reschedules the hide while
		// autoPlay is set.
		if (activity.autoPlay) {
			activity.scheduleHideController();
		}
	}
}
