package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the volume overlay of the MV player once the key timer fires.
 */
final class VolumeHideHandler extends Handler {
	final KSMVActivity activity;

	VolumeHideHandler(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The panel may not be built yet. Every message only hides it, so its what value makes no
		// difference.
		if (activity.volumeBrightnessPanel != null) {
			activity.volumeBrightnessPanel.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}
}
