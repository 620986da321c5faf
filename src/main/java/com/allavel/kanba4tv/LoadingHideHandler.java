/*
 * Hides volumePanel with GONE on every message it receives, whatever the message's what code, and
 * does nothing when the panel is null.
 */
package com.allavel.kanba4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LoadingHideHandler extends Handler {

	final KanbaNew4SWActivity activity;

	LoadingHideHandler(KanbaNew4SWActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(activity.volumePanel != null){
			activity.volumePanel.setVisibility(View.GONE);
		}
	}
}
