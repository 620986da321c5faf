package com.allavel.newindex.channel;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler; message 11 means the poster map is loaded and the channel posters can be
 * shown.
 */
final class PosterHandler extends Handler {
	final TabChannelFragment fragment;

	PosterHandler(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Built without a looper, so it runs on the thread that created it; other codes are
		// ignored.
		if (msg.what == 11) {
			fragment.loadPosters();
		}
	}
}
