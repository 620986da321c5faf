package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Focus listener of the news player's previous, rewind and forward buttons: any focus change
 * restarts the auto-hide timer of the controls, whether or not a video plays.
 */
final class RewindFocusListener implements View.OnFocusChangeListener {
	final KSNewsActivity newsActivity;
	final KSNews4SWActivity activity;

	RewindFocusListener(KSNewsActivity newsActivity) {
		this.newsActivity = newsActivity;
		this.activity = null;
	}

	RewindFocusListener(KSNews4SWActivity activity) {
		this.newsActivity = null;
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Unlike PlayFocusListener there is no playing check, so the timer restarts even when
		// paused. Exactly one activity is set.
		if (newsActivity != null)
			newsActivity.scheduleHideControls();
		else
			activity.scheduleControllerHide();
	}
}
