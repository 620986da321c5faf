package com.allavel.videoplayer;

import android.view.View;

/**
 * Right arrow of the source row: switches to the next play source.
 */
final class ForwardClickListener3 implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	ForwardClickListener3(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// switchSource is static, so the activity is passed as its first argument.
		VideoPlayerSWActivity_tcl.switchSource(activity, 10);
	}
}
