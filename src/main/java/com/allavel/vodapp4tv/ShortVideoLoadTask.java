/*
 * Background load task for short videos. It resolves a source link into stream URLs with the same
 * per-id retry as PlayListLoadTask. It then rebuilds the activity's segment list and returns the
 * URL at the activity's current playingItemIndex under "realUrl" for ShortVideoUrlCallback. Unlike
 * the playlist task, it takes no position and computes no live offset.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.ChannelIdStore;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;

import java.util.ArrayList;

final class ShortVideoLoadTask extends AsyncLoadTask{
	final KSLiveActivity activity;
	final String source;
	
	ShortVideoLoadTask(KSLiveActivity activity,String sourceLink){
		this.activity = activity;
		source = sourceLink;
	}

	@Override
	public final int load(Context context) throws Exception {
		ArrayList playList = null;
		try {
			ChannelIdStore.init(activity.getApplication());
			int[] ids = ChannelIdStore.getIds(source);
			// Each stored id is tried until one gives a non-empty list. With no ids, id 1 is tried
			// once, and a failure returns without a result.
			if(ids != null && ids.length > 0){
				for(int id : ids){
					try {
						playList = FlvInfoFetcher.fetchFlvUrls(source, activity.getApplication(), id);
						
						if(playList != null && playList.size() > 0)
							break;
					} catch (AppException e) {
						e.printStackTrace();
					}
				}
			}
			else{
				try {
					playList = FlvInfoFetcher.fetchFlvUrls(source, activity.getApplication(), 1);
				} catch (AppException e) {
					e.printStackTrace();
					return 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(playList != null && playList.size() > 0){
			activity.currentChannel.setUrls(playList);
			activity.currentChannel.setValid(-1);
			activity.channels.clear();
			activity.channelNames = new CharSequence[playList.size()];
			String itemName;
			for(int i =0;i<playList.size(); i++){
				itemName = "第" + (i + 1) + "节";
				KSLiveActivity.ChannelInfo channelInfo = activity.new ChannelInfo(itemName,(String)playList.get(i),source);
				activity.channels.add(channelInfo);
				activity.channelNames[i] = new String(channelInfo.name);
			}
			
			// The segment is taken at whatever playingItemIndex the activity already holds, so
			// that index must be valid for the new list before this task runs.
			String real_url = (String)activity.channels.get(activity.playingItemIndex).url;
			
			Logger.debug("KSLiveActivity", "shortvideo playList.size()---" + activity.channels.size());
			
			// Nothing is stored when the list is empty, and the callback treats that as a failure.
			putResult("realUrl",real_url);
		}
		
		return 0;
	}

}
