/*
 * Background task that turns a video page url into playable segment urls, rebuilds the activity's
 * episode list from them and puts the url of the episode to play as the realUrl result.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.AppException;
import com.allavel.common.SystemConfigList;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.Logger;

import java.util.ArrayList;

final class UrlResolveTask2 extends AsyncLoadTask {
	final WorldCupActivity activity;
	final String url;
		
	final int index;

	
	UrlResolveTask2 (WorldCupActivity worldCupActivity, String s, int i) {
		activity = worldCupActivity;   
		url = s;
		
		index = i;
	}
    
	@Override
	public final int load(Context context) throws Exception {
			
		String domain = null;
		// Fetch mode passed to FlvInfoFetcher; it stays 1 unless the site name or the background
		// manager's config selects another.
		int defType = 1;
		
		try {
			// A failing site-name lookup leaves domain null, so the config rules decide.
			domain = CommonUtil.getSiteName(url.trim());
		} catch (Exception exception) {}  
		
		Logger.debug("WorldCupActivity", "domain----" + domain); 	
		if (domain != null && domain.equals("youku")) {
			defType = 4;

		} else if (activity.backgroundManager != null) {
			SystemConfigList list = activity.backgroundManager.getConfig();
			if (list != null) {
				if (list.matchesPrimary(url.trim())) {
					defType = 1;

				} else if (list.matchesSecondary(url.trim())) {   
					// Only a url that matches the secondary config rule and not the primary one
					// gets mode 0.
					defType = 0;

				} else {
					defType = 1;
				}
			}						
		}
		
		ArrayList<String> links = null;
		try {
			links = FlvInfoFetcher.fetchFlvUrls(url, activity.getApplication(), defType);
		} catch (AppException e) {
			
			e.printStackTrace();
			// On a fetch error no realUrl is put, and the existing episode list is kept.
			return 0;
		}

		if (links != null && links.size() > 0) {
			// The list is replaced only when segments were found; each segment becomes an episode
			// titled 第N节, counting from 1, that keeps the page url.
			activity.episodes.clear();

			for (int i = 0; i < links.size(); i++) {
				String title = "第" + (i + 1) + "节";	
				WorldCupActivity.Episode episode = activity.new Episode(title, links.get(i), url);
				activity.episodes.add(episode); 

			}

			int playIdx = index;
			if (playIdx <= 0 || playIdx >= activity.episodes.size()) {
				playIdx = 0;
			}
		
			String realUrl = activity.episodes.get(playIdx).url;
				
			Logger.debug("WorldCupActivity", "playList.size()---" + activity.episodes.size());
			putResult("realUrl", realUrl);			
		}

		return 0;   
	}	
}
