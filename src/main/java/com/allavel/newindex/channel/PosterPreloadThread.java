/*
 * Fills the shared poster map early from the context passed at attach time, and posts message 11
 * to posterHandler once a map exists.
 */
package com.allavel.newindex.channel;

import android.content.Context;
import android.os.Message;

import com.allavel.common.ChannelLoader;
import com.allavel.vodapp4tv.ApiUrls;

final class PosterPreloadThread extends Thread {

	final Context context;
	final TabChannelFragment fragment;
	final boolean forceRefresh;

	PosterPreloadThread(TabChannelFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
		this.forceRefresh = false;
	}

	@Override
	public final void run() {
		if (context != null) {
			// forceRefresh is set false in the only constructor, so a load happens only while the
			// map is null; an existing map returns at once without posting.
			if (forceRefresh) {
				fragment.posterCache = ChannelLoader.loadPosterMap(context, ApiUrls.POSTER_MAP_URL);
				fragment.posterLoadTime = System.currentTimeMillis();
			} else if (fragment.posterCache == null) {
				fragment.posterCache = ChannelLoader.loadPosterMap(context, ApiUrls.POSTER_MAP_URL);
				fragment.posterLoadTime = System.currentTimeMillis();
			}
			else {
				return;
			}
			if (fragment.posterCache != null) {
				Message message = fragment.posterHandler.obtainMessage();
				message.what = 11;
				message.sendToTarget();
			}
		}
	}

}
