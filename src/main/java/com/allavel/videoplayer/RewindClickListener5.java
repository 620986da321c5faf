package com.allavel.videoplayer;

import android.view.View;

/**
 * Seeks back by 10 steps through moveSeek.
 */
final class RewindClickListener5 implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	RewindClickListener5(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.moveSeek(-10);
	}
}
