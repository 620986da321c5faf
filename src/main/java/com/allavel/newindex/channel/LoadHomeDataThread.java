/*
 * Worker thread that reloads the fragment's home data when it is missing or stale. Whenever data
 * exists afterwards, it sends message 11 to the fragment's handler.
 */
package com.allavel.newindex.channel;

import android.os.Message;

import com.allavel.common.epg.ContentApi;

final class LoadHomeDataThread extends Thread {
	final TabHomeFragment fragment;
	
	LoadHomeDataThread(TabHomeFragment fragment){
		this.fragment = fragment;
	}

	public final void run() {
		// 数据为空或超过一天时重新加载
		if (fragment.indexData == null
				|| (System.currentTimeMillis() - fragment.lastLoadTime) >= 86400000L) {
			fragment.indexData = ContentApi.getIndexMain(fragment.getActivity());
			fragment.lastLoadTime = System.currentTimeMillis();
		}

		if (fragment.indexData != null) {
			Message msg = fragment.loadHandler.obtainMessage();
			msg.what = 11;
			msg.sendToTarget();
		}
	}
}
