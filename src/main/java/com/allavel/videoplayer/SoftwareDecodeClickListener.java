/*
 * Click handler that only passes the activity to the static switchDecoder, as
 * SoftwareDecodeMenuClickListener and the settings dialog's decoder row do.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SoftwareDecodeClickListener implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	SoftwareDecodeClickListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		VideoPlayerV4Activity.switchDecoder(activity);
	}
}
