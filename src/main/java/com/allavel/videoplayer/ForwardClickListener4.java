/*
 * Click handler that calls the activity's static changeResource with a step of 10;
 * RewindClickListener5 passes -10 for the other direction.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Switches to the next play source.
 */
final class ForwardClickListener4 implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	ForwardClickListener4(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VideoPlayerV4Activity.changeResource(activity, 10);
	}
}
