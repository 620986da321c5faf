/*
 * Resolves stream URLs for a ChildSong and starts a video player activity with them. The fetch
 * mode is 2 when the referer is listed in the site configuration or the source is YouKu, and 1
 * otherwise; FlvInfoFetcher then returns the URL list. On AppException or an empty list a toast is
 * posted to the UI thread and no player starts. The player class depends on whether the
 * third-party player setting is enabled, and it is started for result with request code 1.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.AppException;
import com.allavel.common.AppSettings;
import com.allavel.common.SystemConfigList;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.model.ChildSong;
import com.allavel.videoplayer.VideoPlayerSWActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;

import java.util.ArrayList;

final class ObtainVideoTask extends AsyncLoadTask {
	/**
	 * Always 0 from the constructor, so isShowBreakPointPlayDialog is always sent as 0.
	 */
	private final int breakpoint;
	private final ShaoerActivity activity;
	private final String referer;
	private final ChildSong asset;
	private final boolean autoPlay;
	private final String assetName;
	
	ObtainVideoTask(ShaoerActivity activity, String referer, ChildSong asset, boolean autoPlay, String assetName) {
		this.activity = activity;
		this.referer = referer;
		this.asset = asset;
		this.autoPlay = autoPlay;
		this.breakpoint = 0;
		this.assetName = assetName;
	}
	
	@Override
	public final int load(Context context) throws Exception {
		//判断是否为配置中的第三方站点
		boolean isThirdPartySite = false;
		// Mode 1 stays when the config cannot be read, the config is null or the referer is null.
		int fetchMode = 1;
		Intent data = new Intent();
		
		try{
			// The SiteConfigManager instance is stored lazily on the activity and shared with
			// VideoUrlListTask; any failure while reading it is printed and leaves mode 1.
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
				// This check comes after the config lookup, so YouKu forces mode 2 whatever the
				// config decided.
				fetchMode = 2;
			}
			
			Logger.log(activity.TAG,"  refererUrl==" + referer);
			urls = FlvInfoFetcher.fetchFlvUrls(referer,
					activity.getApplication(), fetchMode);
		} catch (AppException e) {
			e.printStackTrace();
		
			// Toasts go through runOnUiThread so they appear on the UI thread whichever thread
			// runs load(); only AppException is caught here.
			activity.runOnUiThread(new LoadFailToast(this, context));
			return 0;
		}
		
		Logger.log(activity.TAG,"ObtainVideoService  urls==" + urls);
		
		if (urls == null || urls.size() == 0) {
			activity.runOnUiThread(new EmptyUrlToast(this, context));
			return 0;
		}
		
		data.putExtra("autoPlay4shaoerMusic", autoPlay);
		// Setting disabled uses VideoPlayerV4Activity; enabled uses VideoPlayerSWActivity.
		if(!AppSettings.isThirdPartyPlayerEnabled(activity.getApplication())){
			data.setClass(context, VideoPlayerV4Activity.class);
		} else {
			data.setClass(context, VideoPlayerSWActivity.class);
		}
		data.putExtra("isShowBreakPointPlayDialog", breakpoint);
		data.putStringArrayListExtra("urls", urls);
		data.putExtra("referer", referer);
		data.putExtra("assetName", assetName);
		data.putExtra("assetId", asset.getId());
		// Fixed value 14 for every asset launched by this task.
		data.putExtra("assetType", 14);
		activity.startActivityForResult(data, 1);
		// Returns 0 on every path, so the return value carries no success information.
		return 0;
	}
}
