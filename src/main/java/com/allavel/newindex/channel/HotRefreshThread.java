/*
 * Background refresh started each time the hot tab builds its view: it reloads the film list only
 * when none is held or the last load is a day old. Whenever a list is held afterwards, it posts a
 * refresh message.
 */
package com.allavel.newindex.channel;

import android.os.Message;

import com.allavel.common.Logger;
import com.allavel.common.epg.ContentApi;
import com.allavel.vodapp4tv.ApiUrls;

final class HotRefreshThread extends Thread {
	
	final HotTabFragment fragment;

	HotRefreshThread(HotTabFragment f) {
		fragment = f;
	}

	  public final void run() {
	        try {
	        	// 1000*60*60*24 is 86,400,000 ms, so a list loaded 23 hours ago is kept and only
	        	// redrawn.
	        	if (fragment.films == null || ((System.currentTimeMillis() - fragment.lastLoadTime) >= 1000*60*60*24)) {
	        		String ENC_URL = ApiUrls.filmListUrl;
	        		Logger.log(fragment.tag, "film url=" + ENC_URL);
	        		fragment.getActivity();
	        		fragment.films = ContentApi.getFilmList(ENC_URL);
	        		
	        		fragment.lastLoadTime = System.currentTimeMillis();
	        	}
	        } catch (Exception e) {
	        	fragment.films = null;
	            e.printStackTrace();
	            return;
	        }
	        
	        if (fragment.films != null) {
	        	Message msgToSend = Message.obtain(fragment.handler);
	        	msgToSend.what = HotMessageHandler.EV_SEND_REFRESH;
	        	msgToSend.sendToTarget();
	        }
	    }
}
