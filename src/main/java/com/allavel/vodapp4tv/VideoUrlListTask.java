/*
 * Resolves stream URLs for a ChildSong the same way ObtainVideoTask does, but stores them as the
 * "urls" result instead of launching a player or showing toasts. The fetch mode is 2 when the
 * referer is in the site configuration or the source is YouKu, and 1 otherwise. When fetching
 * fails or returns nothing, no result is stored.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.SystemConfigList;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.model.ChildSong;

import java.util.ArrayList;

final class VideoUrlListTask extends AsyncLoadTask {
	private final ShaoerActivity activity;
	private final String referer;
	private final ChildSong asset;
	
	VideoUrlListTask(ShaoerActivity activity, String referer, ChildSong asset) {
		this.activity = activity;
		this.referer = referer;
		this.asset = asset;
	}
	
	@Override
	public final int load(Context context) throws Exception {
		boolean isThirdPartySite = false;
		// Mode 1 stays when the config is unavailable or the referer is null.
		int fetchMode = 1;

		try {
			// Shares the lazily created SiteConfigManager stored on the activity; any config
			// failure is printed and ignored.
			if(activity.dataHelper == null){
				activity.dataHelper = SiteConfigManager
						.getInstance(activity.getApplication());
			}
			if (activity.dataHelper != null) {
				SystemConfigList channels = activity.dataHelper.getConfig();
				if (channels != null && referer != null) {
					if (channels.contains(referer)) {
						isThirdPartySite = true;
					}
					fetchMode = isThirdPartySite ? 2 : 1;
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	
		ArrayList<String> urls;
		try {
			//优酷固定使用模式2解析地址
			if(asset.getVideoSource().equals("YouKu")){
				// Applied after the config check, so YouKu always ends up in mode 2.
				fetchMode = 2;
			}
			
			Logger.log(activity.TAG,"  refererUrl==" + referer);
			urls = FlvInfoFetcher.fetchFlvUrls(referer,
					activity.getApplication(), fetchMode);
		} catch (AppException e) {
			e.printStackTrace();
		
			// Only AppException is caught; it leaves "urls" unset, the same outcome as an empty
			// list.
			return 0;
		}
		
		// A null or empty list stores nothing, so the consumer must handle a missing "urls" key.
		if (urls != null && urls.size() != 0) {
			putResult("urls", urls);
		}
		
		// Returns 0 on every path; success shows only through the stored result.
		return 0;
	}
}
