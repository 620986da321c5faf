/*
 * Background loader started when the hot tab attaches to an activity: it fetches the film list
 * into the fragment and stamps the load time, then posts a refresh message so the fragment's
 * handler redraws the tiles on its own thread.
 */
package com.allavel.newindex.channel;

import android.content.Context;
import android.os.Message;

import com.allavel.common.epg.ContentApi;
import com.allavel.vodapp4tv.ApiUrls;

final class HotDataLoadThread extends Thread {

	final HotTabFragment fragment;
	final Context context;
	/**
	 * When false, run keeps a list that is already loaded and returns without posting; the
	 * constructor sets it to false.
	 */
	final boolean force;

	HotDataLoadThread(HotTabFragment f, Context context1) {
		super();
		fragment = f;
		context = context1;
		force = false;
	}

	public final void run() {
		if (context != null) {
			if (force) {
				String filmUrl = ApiUrls.filmListUrl;
				fragment.films = ContentApi.getFilmList(filmUrl);
				fragment.lastLoadTime = System.currentTimeMillis();
			} else {
				// already loaded: nothing to do
				if (fragment.films != null) {
					return;
				}
				String filmUrl = ApiUrls.filmListUrl;
				fragment.films = ContentApi.getFilmList(filmUrl);
				fragment.lastLoadTime = System.currentTimeMillis();
			}

			// A null result posts nothing, so the tiles keep their placeholders.
			if (fragment.films != null) {
				Message msgToSend = fragment.handler.obtainMessage();
				msgToSend.what = HotMessageHandler.EV_SEND_REFRESH;
				msgToSend.sendToTarget();
			}
		}
	}
}
