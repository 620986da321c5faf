package com.allavel.videoplayer;

import android.view.View;

/**
 * Right arrow of the decoder row: reopens the item in the other player.
 */
final class SourceAltClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	SourceAltClickListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// This is the same action as the left arrow, so either arrow switches to the other player.
		VideoPlayerSWActivity_tcl.switchDecoder(activity);
	}
}
