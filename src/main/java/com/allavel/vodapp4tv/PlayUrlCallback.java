/*
 * Receives the URL chosen by PlayListLoadTask and either starts playback or decides what to try
 * next. When no URL arrived, a program with its own play URLs moves to the next source until
 * retryCount reaches visibleCount, and then the error dialog is shown. Otherwise it falls back to
 * short videos or a redirect check. When a URL arrived, the video view is pointed at it, seeked to
 * any precomputed offset and started if autoPlay is set.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.net.Uri;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class PlayUrlCallback extends AsyncCallback{
	
	PlayUrlCallback(KSLiveActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	
	final int position;
	final KSLiveActivity activity;

	@Override
	public final void onResult(Context paramContext, Map<String, Object> resultMap) {
		String real_url = (String)resultMap.get("realUrl");
		if(real_url == null){
			if(activity.currentProgram.getPlayUrls() != null && 
					activity.currentProgram.getPlayUrls().size() > 0){
				
				activity.postStatusMessage("当前节目无法播放，已跳至下一条");
				// retryCount is shared with ShortVideoUrlCallback and compared with visibleCount.
				// A visibleCount of zero means the error dialog is never shown from here.
				activity.retryCount ++;
				if(activity.visibleCount > 0 && activity.retryCount >= activity.visibleCount)
					activity.showErrorDialog();
				else
					activity.playNextSource();
			}
			else{
				activity.postStatusMessage("当前节目无法播放...");
				
				// Clearing useReferer stops later loads from estimating a live segment offset.
				activity.useReferer = false;
				
				if(activity.shortVideos == null)
					activity.startRedirectCheck();					
				else
					activity.playNextShortVideo();
			}
		}
		else{
			Logger.debug("KSLiveActivity","loading real url call back " + real_url);
			 activity.videoView.setVideoURI(Uri.parse(real_url));
			 
			// playingItemIndex records the position given to this callback, and
			// PlaybackCompletionListener advances it from there.
			activity.playingItemIndex = position;
			
			if(activity.playedTime > 0){
				// playedTime is the offset PlayListLoadTask computed for the live segment. A value
				// of zero or less starts at the beginning.
				activity.videoView.seekTo(activity.playedTime);
			}
			else{
				activity.playedTime = 0;
			}
			
	    	if(activity.autoPlay){
				activity.videoView.start();
			}
		}
		
	}
}
