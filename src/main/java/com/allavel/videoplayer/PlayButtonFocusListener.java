package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the play button restarts the controller's auto-hide while auto-hide is enabled.
 */
final class PlayButtonFocusListener implements View.OnFocusChangeListener {
	final VideoPlayer4AliActivity activity;

	PlayButtonFocusListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// hasFocus is not checked, so focus leaving the button also reschedules the hide.
		if (activity.autoHideEnabled) {
			activity.scheduleHideController();
		}
	}
}
