/*
 * Restarts the auto-hide timer of whichever player screen owns the rewind button, on focus gained
 * or lost during playback. Exactly one of the two activity fields is non-null, set by the
 * constructor used.
 */
package com.allavel.kanba4tv;

import android.view.View;

/**
 * Rewind button: while the video plays, focus on it restarts the controller's auto-hide timer.
 */
final class RewindFocusListener implements View.OnFocusChangeListener {
	final KanbaNewActivity activity;
	final KanbaNew4SWActivity swActivity;

	RewindFocusListener(KanbaNewActivity activity) {
		this.activity = activity;
		this.swActivity = null;
	}

	RewindFocusListener(KanbaNew4SWActivity activity) {
		this.activity = null;
		this.swActivity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (activity != null) {
			if (activity.isPlaying) {
				activity.scheduleHideController();
			}
		} else if (swActivity.isPlaying) {
			swActivity.scheduleHideControls();
		}
	}
}
