/*
 * Click handler identical in effect to SkipPreambleClickListener: each click passes the activity
 * to toggleSkipPreambles.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SkipPreambleMenuClickListener implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	SkipPreambleMenuClickListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VideoPlayerV4Activity.toggleSkipPreambles(activity);
	}
}
