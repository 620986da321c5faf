/*
 * Click handler that only calls the activity's static toggleSkipPreambles, the same call made by
 * SkipPreambleMenuClickListener and the settings dialog.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SkipPreambleClickListener implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	SkipPreambleClickListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VideoPlayerV4Activity.toggleSkipPreambles(activity);
	}
}
