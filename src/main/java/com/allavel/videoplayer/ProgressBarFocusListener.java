/*
 * On any focus change, and only while the activity's playing flag is set, calls the activity's
 * scheduleHide.
 */
package com.allavel.videoplayer;

import android.view.View;

final class ProgressBarFocusListener implements View.OnFocusChangeListener {
	final VideoPlayerV4Activity activity;
	
	ProgressBarFocusListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (activity.playing) activity.scheduleHide();
	}
}
