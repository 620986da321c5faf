/*
 * On any focus change, gained or lost, restarts the controls' auto-hide timer of whichever player
 * screen built it, but only while that screen is playing.
 */
package com.allavel.kanba4tv;

import android.view.View;

/**
 * Forward button: while the video plays, focus on it restarts the controller's auto-hide timer.
 */
final class ForwardFocusListener implements View.OnFocusChangeListener {
	final KanbaNewActivity activity;
	final KanbaNew4SWActivity swActivity;

	ForwardFocusListener(KanbaNewActivity activity) {
		this.activity = activity;
		this.swActivity = null;
	}

	ForwardFocusListener(KanbaNew4SWActivity activity) {
		this.activity = null;
		this.swActivity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Each constructor sets exactly one field, so when activity is null swActivity is the
		// screen to use.
		if (activity != null) {
			if (activity.isPlaying) {
				activity.scheduleHideController();
			}
		} else if (swActivity.isPlaying) {
			swActivity.scheduleHideControls();
		}
	}
}
