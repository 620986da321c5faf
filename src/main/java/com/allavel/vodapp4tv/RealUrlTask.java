/*
 * Turns a page URL into playable stream URLs on a background load. It chooses a video type from
 * the URL's site name, or else from the primary and secondary patterns in the background manager's
 * config, and fetches the stream list with FlvInfoFetcher. It then rebuilds activity.playSources
 * with one numbered section per URL and stores the chosen section's URL under realUrl, which
 * RealUrlCallback2 reads.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.SystemConfigList;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.CommonUtil;

import java.util.ArrayList;

final class RealUrlTask extends AsyncLoadTask {

	RealUrlTask(KSNewsActivity activity, String url, int index) {
		this.activity = activity;
		this.url = url;
		this.index = index;
	}
	
	@Override
	public int load(Context context) throws Exception {
		
		String domain = null;
		try{
			// If the site name cannot be read, domain stays null and the config check below
			// decides the type.
			domain = CommonUtil.getSiteName(url.trim());
		}catch(Exception e){}
		Logger.d("KSNewsActivity", "domain----"+domain);
		
		// Type 1 is the default and is kept when there is no config or when no pattern matches;
		// only a secondary match gives 0.
		int videoType = 1;
		if(domain!=null && domain.equals("youku")){
			videoType = 4;
		}else{
			if(activity.backgroundManager!=null){
				SystemConfigList channelList = activity.backgroundManager.getConfig();
				if(channelList!=null){
					if(channelList.matchesPrimary(url.trim())){
						videoType = 1;
					}else if(channelList.matchesSecondary(url.trim())){
    					videoType = 0;
    				}else{
    					videoType = 1;
    				}
				}
			}
		}
		
		ArrayList<String> playList = null;
		try {
			playList = FlvInfoFetcher.fetchFlvUrls(url, activity.getApplication(), videoType);
		} catch (AppException e1) {
			e1.printStackTrace();
			// On an AppException, realUrl is left unset, which is the case RealUrlCallback2
			// handles as unplayable.
			return 0;
		}
		
		if (playList != null && playList.size() > 0) {
			// Cleared only when the fetch returned URLs, so an empty result keeps the previous
			// sections.
			activity.playSources.clear();
			for(int i=0; i<playList.size(); i++){
				String title = "第"+(i+1)+"节";
				KSNewsActivity.PlaySource source = activity.new PlaySource(title, playList.get(i), url);
				activity.playSources.add(source);
			}
			
			int playIndex = index;
			// An out-of-range index falls back to the first section, so with three sources an
			// index of 3 or -1 gives 0.
			if(playIndex <= 0 || playIndex >= activity.playSources.size())  
				playIndex = 0;
			
			String realUrl = activity.playSources.get(playIndex).url;
				
    		Logger.d("KSNewsActivity", "playList.size()---" + activity.playSources.size());
    		
    		putResult("realUrl", realUrl);        		
		}
		
		return 0;
	}
	
	final KSNewsActivity activity;
	final String url;
	final int index;
}
