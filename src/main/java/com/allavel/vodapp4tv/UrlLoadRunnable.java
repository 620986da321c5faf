package com.allavel.vodapp4tv;

import com.allavel.common.Logger;
import com.allavel.common.epg.ContentApi;

/**
 * Fetches the live channel list off the UI thread, then asks the handler to start playing
 * (message 2), or to show the network error (message 3) when the list could not be read.
 */
final class UrlLoadRunnable implements Runnable {
	final KSLiveActivity activity;
	final String url;

	UrlLoadRunnable(KSLiveActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		Logger.debug("KSLiveActivity", "channel list url==" + url);
		// Runs off the UI thread because this is a network read. The result reaches the UI only
		// through the handler messages.
		activity.channelList = ContentApi.getChannelList(url);
		// null is the only failure this checks. An empty list still counts as loaded and sends
		// message 2.
		if (activity.channelList == null) {
			activity.handler.sendEmptyMessage(3);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
