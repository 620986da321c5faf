/*
 * Click handler with the same effect as SoftwareDecodeClickListener: every click calls
 * switchDecoder on the activity.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SoftwareDecodeMenuClickListener implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	SoftwareDecodeMenuClickListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VideoPlayerV4Activity.switchDecoder(activity);
	}
}
