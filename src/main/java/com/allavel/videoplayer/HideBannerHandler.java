/*
 * Handler, bound to the looper of the thread that constructs it, that on any message, whatever its
 * what code, hides the activity's operationOverlay when it is not null.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideBannerHandler extends Handler {
	final VideoPlayerV4Activity activity;
	
	HideBannerHandler(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
			if (activity.operationOverlay != null) {
				activity.operationOverlay.setVisibility(View.GONE);
			}
	}
}
