/*
 * Any message, delayed or not, hides volumeBrightnessView, so callers can cancel or postpone
 * hiding by removing or re-sending messages. When the view is null nothing happens.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the volume overlay of VideoPlayerSWActivity_tcl whatever message arrives.
 */
final class HideViewHandler3 extends Handler {
	final VideoPlayerSWActivity_tcl activity;

	HideViewHandler3(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.volumeBrightnessView != null) {
			activity.volumeBrightnessView.setVisibility(View.GONE);
		}
	}
}
