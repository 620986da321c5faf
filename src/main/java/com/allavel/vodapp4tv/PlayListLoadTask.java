/*
 * Background load task that resolves a source link into a list of stream URLs and rebuilds the
 * activity's segment list from them. It then picks the URL to play and stores it under "realUrl"
 * for PlayUrlCallback. When the program has no play URLs of its own and useReferer is set, it
 * estimates from the wall clock which segment is live now and how far into it playback should
 * start. The fields it writes on the activity (channels, channelNames, playedTime,
 * playingItemIndex) are read afterwards by the callback and the completion listener.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.ChannelIdStore;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.model.ChannelProgram;

import java.util.ArrayList;
import java.util.List;

final class PlayListLoadTask extends AsyncLoadTask{
	PlayListLoadTask(KSLiveActivity activity,String sourceLink,int position){
		this.activity = activity;
		source = sourceLink;
		this.position = position;
	}
	
	final int position;
	final KSLiveActivity activity;
	final String source;

	@Override
	public final int load(Context context) throws Exception {
		ArrayList playList = null;

		try {
			ChannelIdStore.init(activity.getApplication());
			// Each stored id is tried in turn until one yields a non-empty list. An AppException
			// for one id is logged and the next id is tried.
			int[] ids = ChannelIdStore.getIds(source);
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
				// With no stored ids, id 1 is tried once. A failure here returns without a result,
				// so the callback sees a null URL.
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
			// Segments are named by their one-based ordinal, and channelNames mirrors channels
			// index for index.
			for(int i =0;i<playList.size(); i++){
				itemName = "第" + (i + 1) + "节";
				KSLiveActivity.ChannelInfo channelInfo = activity.new ChannelInfo(itemName,(String)playList.get(i),source);
				activity.channels.add(channelInfo);
				activity.channelNames[i] = new String(channelInfo.name);
			}
			
			// A requested position that is zero, negative or past the end falls back to the first
			// segment.
			int index = position <= 0 || position >= activity.channels.size() ? 0 : position;
			String real_url = (String)activity.channels.get(index).url;
			
			Logger.debug("KSLiveActivity", "playList.size()---" + activity.channels.size());
			// Programs with their own play URLs always start from the beginning of the chosen
			// segment.
			if(activity.currentProgram.getPlayUrls() != null && activity.currentProgram.getPlayUrls().size() > 0){
				activity.playedTime = 0;
			}
			else if(activity.useReferer && activity.channels.size() > 1){
				try {
					List<ChannelProgram> programList = activity.currentChannelInfo.getPrograms();
					// The program length defaults to 2,400,000 ms (40 minutes). When a next
					// program exists, the length is taken from its start time.
					long nextProgramTime = activity.currentProgram.getStartTime() + 2400000L;
					int duration = 2400000;
					
					if(programList != null && programList.size() > 0){
						if(activity.channelPosition + 1 < programList.size())
							nextProgramTime = programList.get(activity.channelPosition + 1).getStartTime();
							
						duration = (int)(nextProgramTime - activity.currentProgram.getStartTime());
					}
						
					duration = duration/activity.channels.size();
					
					int elapsed = (int)(System.currentTimeMillis() - activity.currentProgram.getStartTime());
					
					// This local position shadows the field. For example, a 40-minute program
					// split into 4 segments gives 600,000 ms each. 25 minutes elapsed (1,500,000
					// ms) then gives segment 2, and the offset is 300,000 ms.
					int position = elapsed / duration;
					// Times before the program start or past its last segment both clamp to the
					// last segment.
					if(position < 0 || position >= activity.channels.size()){
						position = activity.channels.size() - 1;
					}
						
					activity.playedTime = elapsed - duration * position;
					activity.playingItemIndex = position;
					
					Logger.debug("KSLiveActivity", "position--" + activity.playingItemIndex + " playedTime = " + activity.playedTime);
				}catch(Exception e){
					// Any failure here, including a zero duration from division, falls back to the
					// middle segment.
					activity.playingItemIndex = activity.channels.size()/2;
					Logger.error("KSLiveActivity", "position--" + activity.playingItemIndex);
					e.printStackTrace();
				}
				
				// In this branch the estimated segment replaces the one chosen from the requested
				// position.
				real_url = (String)activity.channels.get(activity.playingItemIndex).url;				
			}
			
			// The result is only set when the list is non-empty. Otherwise the callback receives
			// no "realUrl".
			putResult("realUrl",real_url);
		}
		
		return 0;
	}
}
