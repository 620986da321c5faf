/*
 * Click handler that calls the activity's toggleFullscreen and nothing else; the clicked view
 * argument is not used.
 */
package com.allavel.videoplayer;

import android.view.View;

final class FullscreenClickListener3 implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	FullscreenClickListener3(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleFullscreen();
	}
}
