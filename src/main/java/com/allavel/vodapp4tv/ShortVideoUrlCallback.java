/*
 * Receives the short-video URL from ShortVideoLoadTask. On failure it counts a retry and either
 * shows the error dialog or moves to the next short video or a redirect check. On success it loads
 * the URI, seeks to any saved offset and, if autoPlay is set, starts playback. It then shows the
 * name of the next scheduled program as a hint.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.net.Uri;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.ChannelProgram;

import java.util.List;
import java.util.Map;

final class ShortVideoUrlCallback extends AsyncCallback{
	ShortVideoUrlCallback(KSLiveActivity activity){
		this.activity = activity;
	}
	
	final KSLiveActivity activity;

	@Override
	public final void onResult(Context paramContext, Map<String, Object> resultMap) {
		String real_url = (String)resultMap.get("realUrl");
		
		if(real_url == null){
			activity.useReferer = false;
			
			// retryCount is shared with PlayUrlCallback. Once it reaches a positive visibleCount,
			// retries stop and the error dialog appears.
			activity.retryCount ++;
			if(activity.visibleCount > 0 && activity.retryCount >= activity.visibleCount)
				activity.showErrorDialog();
			else{
				if(activity.shortVideos == null)
					activity.startRedirectCheck();					
				else
					activity.playNextShortVideo();
			}
		}
		else{
			Logger.debug("KSLiveActivity","shortvideo call back " + real_url);					
			 activity.videoView.setVideoURI(Uri.parse(real_url));
			 
			 Logger.debug("KSLiveActivity", "callback--shortvideo" + activity.videoView.getDuration());
			// A positive playedTime resumes mid-video. Otherwise playback starts from the
			// beginning.
			if(activity.playedTime > 0){
				activity.videoView.seekTo(activity.playedTime);
			}
			else{
				activity.playedTime = 0;
			}
			
	    	if(activity.autoPlay){
	    		activity.videoView.start();
	    		try {
					if(activity.playHintView != null && activity.currentProgram != null){
						List<ChannelProgram> programList = activity.currentChannelInfo.getPrograms();
						if(programList != null && programList.size() > 0){
							// The hint is only set when a later program exists in the schedule.
							if(activity.channelPosition + 1 < programList.size()){
								activity.playHintView.setText("即将播放：" + programList.get(activity.channelPosition + 1).getName());
							}
						}
					}
				} catch (Exception e) {
					// If reading the schedule throws, a generic upcoming-program message is shown
					// instead.
					activity.playHintView.setText("即将开始下一个节目");
					e.printStackTrace();
				}
			}
		}
		
	}
}
