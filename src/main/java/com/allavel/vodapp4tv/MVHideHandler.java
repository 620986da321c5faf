package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the volume overlay of the MV content player once the key timer fires.
 */
final class MVHideHandler extends Handler {
	final MVContentPlayerActivity activity;

	MVHideHandler(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any message hides the overlay; its what is not checked.
		if (activity.operationView != null) {
			activity.operationView.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}
}
