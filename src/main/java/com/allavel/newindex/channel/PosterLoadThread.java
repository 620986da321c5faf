/*
 * Reloads the shared poster url map when it is missing or more than 24 hours (86,400,000 ms) old.
 * Then, if a map is available, it posts message 11 to the fragment's posterHandler.
 */
package com.allavel.newindex.channel;

import android.os.Message;

import com.allavel.common.ChannelLoader;
import com.allavel.vodapp4tv.ApiUrls;

final class PosterLoadThread extends Thread {

	final TabChannelFragment fragment;

	PosterLoadThread(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if ((fragment.posterCache == null) || 
				(System.currentTimeMillis() - fragment.posterLoadTime) > 1000*60*60*24) {
			fragment.posterCache = ChannelLoader.loadPosterMap(fragment.getActivity(),
					ApiUrls.POSTER_MAP_URL);
			fragment.posterLoadTime = System.currentTimeMillis();
		}
		if(fragment.posterCache!=null) {
			Message message = fragment.posterHandler.obtainMessage();
			message.what = 11;
			message.sendToTarget();
		}
	}

}
