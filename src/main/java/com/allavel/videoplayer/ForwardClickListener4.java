package com.allavel.videoplayer;

import android.view.View;

/**
 * Seeks forward by 10 steps through moveSeek.
 */
final class ForwardClickListener4 implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	ForwardClickListener4(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.moveSeek(10);
	}
}
