package com.allavel.videoplayer;

import android.view.View;

/**
 * Right arrow of the skip-preambles row: flips the setting.
 */
final class SettingRowAltClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	SettingRowAltClickListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// This is the same toggle as the left arrow, so either arrow flips the setting.
		VideoPlayerSWActivity_tcl.toggleSkipPreambles(activity);
	}
}
