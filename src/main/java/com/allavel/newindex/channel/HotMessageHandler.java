/*
 * Delivers refresh requests from the hot tab's loader threads to the handler's thread, where it
 * redraws the tiles through refreshItems.
 */
package com.allavel.newindex.channel;

import android.os.Handler;
import android.os.Message;

final class HotMessageHandler extends Handler {
	static final int EV_SEND_REFRESH = 11;
	final HotTabFragment fragment;

	HotMessageHandler(HotTabFragment f) {
		fragment = f;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages with any other what value are ignored.
		switch (msg.what) {
		case EV_SEND_REFRESH:
			fragment.refreshItems();
			break;
		}
	}
}
