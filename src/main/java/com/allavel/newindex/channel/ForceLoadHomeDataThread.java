/*
 * Worker thread that fills the fragment's home data from the content API. When data is present
 * afterwards, it sends message 11 to the fragment's load handler.
 */
package com.allavel.newindex.channel;

import android.content.Context;
import android.os.Message;

import com.allavel.common.epg.ContentApi;

final class ForceLoadHomeDataThread extends Thread {
	final TabHomeFragment fragment;
	
	final Context context;
	
	final boolean forceRefresh;
	
    ForceLoadHomeDataThread(TabHomeFragment fragment, Context context) {
    	this.fragment = fragment;
    	this.context = context;
    	this.forceRefresh = false;
    }

    public final void run() {
		// A null context does nothing, not even a message.
		if (context != null) {
			if (forceRefresh) {
				fragment.indexData = ContentApi
						.getIndexMain(context);
				fragment.lastLoadTime = System.currentTimeMillis();
			} else {
				// Without a forced refresh, data already present is kept and no message is sent.
				if (fragment.indexData != null) {
					return;
				}
				fragment.indexData = ContentApi
						.getIndexMain(context);
				fragment.lastLoadTime = System.currentTimeMillis();
			}
			if (fragment.indexData != null) {
				Message msg = fragment.loadHandler.obtainMessage();
				msg.what = 11;
				msg.sendToTarget();
			}
		}
	}
}
