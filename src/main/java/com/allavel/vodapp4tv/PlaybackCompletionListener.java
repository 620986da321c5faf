/*
 * Decides what plays after the current segment finishes. While segments remain in the activity's
 * channels list, it resets the player and plays the next one. Once they run out, it picks the next
 * source, the next live program, a short video or the program-ended screen. With skipExpired set,
 * that choice depends on how far the clock is from the next program's scheduled start; otherwise
 * it depends on which sources and programs remain. Any open channel or program list is then
 * refreshed so its highlighting follows.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ArrayAdapter;

import com.allavel.common.Logger;
import com.allavel.common.model.ChannelProgram;

import java.util.List;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	PlaybackCompletionListener(KSLiveActivity activity){
		this.activity = activity;
	}


	final KSLiveActivity activity;

	 public final void onCompletion(MediaPlayer mp) {
		 try {
			Logger.debug("KSLiveActivity","mVideoView.setOnCompletionListener----");
			
			activity.dismissShortVideo();
			activity.playedTime = 0;
			
			int playlistSize = activity.channels.size();
			// playingItemIndex is advanced before the check, so the else branch below plays the
			// following segment.
			activity.playingItemIndex ++;
			
			if(activity.playingItemIndex >= playlistSize){
				activity.videoView.reset();
				
				Logger.debug("KSLiveActivity","mVideoView OnCompletionListener: kslivePosition " + activity.channelPosition);
				
				List<ChannelProgram.PlayUrl> sourceList = null;
				sourceList = activity.currentProgram.getPlayUrls();
				
				if(activity.skipExpired){
					List<ChannelProgram> programList = activity.currentChannelInfo.getPrograms();
					
					if(programList != null && programList.size() > 0){
						if(activity.channelPosition + 1 < programList.size()){
							long nextProgramStartTime = programList.get(activity.channelPosition + 1).getStartTime();
							
							// mistime is now minus the next program's start. Negative means the
							// next program has not begun.
							long mistime = System.currentTimeMillis() - nextProgramStartTime;
							
							
							
							// Removing message 0 stops LivePlayerHandler's 200 ms buffering poll.
							activity.handler.removeMessages(0);
							
							Logger.debug("KSLiveActivity","mVideoView.setOnCompletionListener--mistime= " + mistime/(60*1000));						
					
							if(mistime < 0){
								// More than 120,000 ms (two minutes) before the next program, the
								// player tries another source. If none exists, it falls back to
								// short videos or a redirect check.
								if(-mistime > 120000L){
									if(sourceList != null && sourceList.size() > 0){
										activity.playNextSource();
									}
									else{
										activity.useReferer = false;
										if(activity.shortVideos == null ){
											activity.startRedirectCheck();
										}
										else{
											activity.playNextShortVideo();
										}
									}
								}
								else{
									// Within two minutes of the next program, it moves straight to
									// it.
									activity.useReferer = false;
									activity.playNextLiveContent();
								}
							}
							else{
								// When the next program began more than 300,000 ms (five minutes)
								// ago, useReferer makes PlayListLoadTask jump to the segment live
								// now. Smaller delays start from the top.
								if(mistime > 300000L){
									activity.useReferer = true;
								}
								else{
									activity.useReferer = false;
								}
								activity.playNextLiveContent();
							}
						}
						else{
							Logger.debug("KSLiveActivity"," kslivePosition" + activity.channelPosition);
							// On the last scheduled program, only further sources can continue
							// playback.
							if(sourceList != null && sourceList.size() > 0){
								if(activity.sourceIndex + 1 < sourceList.size()){
									activity.playNextSource();
								}
								else{
									activity.showProgramEnded();
								}
							}
							else{
								activity.showProgramEnded();
							}
						}
					}
				}
				else{
					// Without skipExpired, as after a manual pick in the program list, timing is
					// ignored. The next source comes first, then the next program.
					if(sourceList != null && sourceList.size() > 0){
						if(activity.sourceIndex + 1 < sourceList.size()){
							activity.playNextSource();
						}
						else{
							activity.showProgramEnded();
						}
					}
					else{
						if(activity.currentChannelInfo.getPrograms() != null && 
								(activity.channelPosition + 1) < activity.currentChannelInfo.getPrograms().size()){
							activity.playNextLiveContent();
						}
						else{
							activity.showProgramEnded();
						}
					}
				}
				// The gallery and program list are refreshed only while their layers are visible.
				if (activity.channelLayer != null && activity.channelLayer.getVisibility() == View.VISIBLE) {
		    		ArrayAdapter<?> adapter = (ArrayAdapter<?>)activity.channelGallery.getAdapter();
		    		if (adapter != null)
		    			adapter.notifyDataSetChanged();
		    	}
		    	if (activity.listLayer != null && activity.listLayer.getVisibility() == View.VISIBLE) {
		    		ArrayAdapter<?> adapter = (ArrayAdapter<?>)activity.programListView.getAdapter();
		    		if (adapter != null) 
		    			adapter.notifyDataSetChanged();
		    	}
			}
			else{
				Logger.debug("KSLiveActivity","mVideoView OnCompletionListener: startPlay position " + activity.playingItemIndex);
				
				// The player is reset before the next segment of the same playlist is started.
				mp.reset();
				activity.useReferer = false;
				activity.playChannel(activity.playingItemIndex);
			}				
		} catch (Exception e) {
			Logger.error("KSLiveActivity","mVideoView.setOnCompletionListener----");
			e.printStackTrace();
		}		 
	}
}
