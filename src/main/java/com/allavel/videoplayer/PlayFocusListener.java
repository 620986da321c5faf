package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the play button restarts the controller's auto-hide while playing.
 */
final class PlayFocusListener implements View.OnFocusChangeListener {
	final CloudPushPlayerV4Activity activity;

	PlayFocusListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// hasFocus is not checked, so both focus gain and loss reschedule the hide.
		if (activity.autoPlay) {
			activity.scheduleHideController();
		}
	}
}
