package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the volume overlay of the live player once the key timer fires.
 */
final class MenuHandler extends Handler {
	final KSLiveActivity activity;

	MenuHandler(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Every message hides the layer; its type is not looked at.
		if (activity.volumeBrightnessLayer != null) {
			activity.volumeBrightnessLayer.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}
}
