package com.allavel.kanba4tv;

import android.view.View;

/**
 * Next button: while the video plays, focus on it restarts the controller's auto-hide timer.
 */
final class NextFocusListener implements View.OnFocusChangeListener {
	final KanbaNewActivity activity;

	NextFocusListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (activity.isPlaying) {
			activity.scheduleHideController();
		}
	}
}
