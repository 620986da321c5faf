/*
 * Whenever its view gains or loses focus while the activity's playing flag is set, calls
 * scheduleHide.
 */
package com.allavel.videoplayer;

import android.view.View;

final class TopBarFocusListener implements View.OnFocusChangeListener {
	final VideoPlayerV4Activity activity;
	
	TopBarFocusListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (activity.playing) activity.scheduleHide();
	}
}
