package com.allavel.kanba4tv;

import android.view.View;

/**
 * Full-screen button: while the video plays, focus on it restarts the controller's auto-hide timer.
 */
final class FullscreenFocusListener implements View.OnFocusChangeListener {
	final KanbaNewActivity activity;

	FullscreenFocusListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (activity.isPlaying) {
			activity.scheduleHideController();
		}
	}
}
