/*
 * Any focus change on the view this is attached to, gained or lost, restarts the activity's
 * settings timeout; the hasFocus flag is ignored.
 */
package com.allavel.videoplayer;

import android.view.View;

final class ControlsVisibilityFocusListener implements View.OnFocusChangeListener {
	final VideoPlayerV4Activity activity;
	
	ControlsVisibilityFocusListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		VideoPlayerV4Activity.restartSettingsTimeout(activity);
	}
}
