package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Focus listener of the news player's controller buttons (full screen, finish, next, play): while
 * a video plays, any focus change restarts the auto-hide timer of the controls.
 */
final class PlayFocusListener implements View.OnFocusChangeListener {
	final KSNewsActivity newsActivity;
	final KSNews4SWActivity activity;

	PlayFocusListener(KSNewsActivity newsActivity) {
		this.newsActivity = newsActivity;
		this.activity = null;
	}

	PlayFocusListener(KSNews4SWActivity activity) {
		this.newsActivity = null;
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Exactly one activity is set, by the constructor used; newsActivity is checked first.
		if (newsActivity != null) {
			// While nothing plays, focus changes start no timer.
			if (newsActivity.isPlaying)
				newsActivity.scheduleHideControls();
		} else if (activity.playing) {
			activity.scheduleControllerHide();
		}
	}
}
