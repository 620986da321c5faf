package com.allavel.kanba4tv;

import android.view.View;

/**
 * Previous button: while the video plays, focus on it restarts the controls' auto-hide timer.
 */
final class PrevButtonFocusListener implements View.OnFocusChangeListener {
	final KanbaNew4SWActivity activity;

	PrevButtonFocusListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// hasFocus is ignored, so losing focus also restarts the timer. While paused, nothing is
		// scheduled.
		if (activity.isPlaying) {
			activity.scheduleHideControls();
		}
	}
}
