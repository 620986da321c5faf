package com.allavel.videoplayer;

import android.view.View;

/**
 * Any focus change on a settings row restarts the dialog's 5 second timeout.
 */
final class SettingFocusListener implements View.OnFocusChangeListener {
	final VideoPlayerSWActivity_tcl activity;

	SettingFocusListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Runs on both gaining and losing focus, so moving between rows restarts the timeout
		// twice.
		VideoPlayerSWActivity_tcl.restartSettingsTimeout(activity);
	}
}
