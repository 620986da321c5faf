package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the previous button restarts the controller's auto-hide while playing.
 */
final class PrevFocusListener implements View.OnFocusChangeListener {
	final CloudPushPlayerV4Activity activity;

	PrevFocusListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// hasFocus is ignored, so both gaining and losing focus restart the hide timer.
		if (activity.autoPlay) {
			activity.scheduleHideController();
		}
	}
}
