/*
 * Click handler that calls changeResource with a step of -10, the negative of the 10 used by
 * ForwardClickListener4 and the settings dialog's right key.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Switches to the previous play source.
 */
final class RewindClickListener5 implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	RewindClickListener5(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VideoPlayerV4Activity.changeResource(activity, -10);
	}
}
