package com.allavel.kanba4tv;

import android.view.View;

/**
 * Finish button: while the video plays, focus on it restarts the controller's auto-hide timer.
 */
final class FinishFocusListener implements View.OnFocusChangeListener {
	final KanbaNewActivity activity;

	FinishFocusListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Runs on both gaining and losing focus. While paused the timer is not restarted, so the
		// controls stay.
		if (activity.isPlaying) {
			activity.scheduleHideController();
		}
	}
}
