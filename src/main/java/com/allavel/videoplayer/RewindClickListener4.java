package com.allavel.videoplayer;

import android.view.View;

/**
 * Left arrow of the source row: switches to the previous play source.
 */
final class RewindClickListener4 implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	RewindClickListener4(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// This is the same step the left key takes on the source row of the settings dialog.
		VideoPlayerSWActivity_tcl.switchSource(activity, -10);
	}
}
