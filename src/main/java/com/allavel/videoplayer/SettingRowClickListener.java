package com.allavel.videoplayer;

import android.view.View;

/**
 * Left arrow of the skip-preambles row: flips the setting.
 */
final class SettingRowClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	SettingRowClickListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// This is the same toggle as the right arrow, so either arrow flips the setting.
		VideoPlayerSWActivity_tcl.toggleSkipPreambles(activity);
	}
}
