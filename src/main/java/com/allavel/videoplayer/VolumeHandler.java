/*
 * A Handler tied to the video player activity; any message, whatever its what, hides the volume
 * and brightness overlay.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the volume overlay of CloudPushPlayerV4Activity whatever message arrives.
 */
final class VolumeHandler extends Handler {
	final CloudPushPlayerV4Activity activity;

	VolumeHandler(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The overlay is touched only when the activity holds a view, so a message that arrives
		// while the field is null does nothing.
		if (activity.volumeBrightnessView != null) {
			activity.volumeBrightnessView.setVisibility(View.GONE);
		}
	}
}
