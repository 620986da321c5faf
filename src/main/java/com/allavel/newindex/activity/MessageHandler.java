/*
 * Carries posted messages to the detail activity on the thread this handler was created on; any
 * what other than 0 goes straight to the base Handler.
 */
package com.allavel.newindex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 (a rightward swipe) opens the more-assets screen.
 */
final class MessageHandler extends Handler {
	final AssetInfoActivity activity;

	MessageHandler(AssetInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.openMoreAssets();
		}
		super.handleMessage(msg);
	}
}
