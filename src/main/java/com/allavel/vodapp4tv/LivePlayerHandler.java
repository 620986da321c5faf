/*
 * Runs the live player's message loop on the activity's handler, switching on msg.what. Message 0
 * re-posts itself every 200 ms to toggle the buffering overlay from the video view's playing
 * state. Message 10 re-posts every second to refresh the clock views. Message 2 picks the start
 * channel and program, positions the channel gallery and starts loading content. Message 7 starts
 * short-video playback. The other cases hide layers or show errors and toasts. Almost all state
 * read and written here lives on KSLiveActivity and is shared with the playback listeners and
 * callbacks.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.model.ChannelGroup;
import com.allavel.common.model.ChannelProgram;
import com.allavel.common.util.DateFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

final class LivePlayerHandler extends Handler{
	final KSLiveActivity activity;
	
	LivePlayerHandler(KSLiveActivity activity){
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The refresh button is looked up on every message, but only message 0 uses it.
		View v = activity.findViewById(R.id.refresh_btn);
		switch (msg.what) {		
			case 3:{
				activity.showNetworkError();
			}
				break;
			case 0:
				if(v != null && v.getVisibility() == View.VISIBLE){
					v.setVisibility(View.GONE);
				}
				
				if(activity.errorView != null){
					activity.errorView.setText("");
					if(activity.errorView.getVisibility() == View.VISIBLE)
						activity.errorView.setVisibility(View.GONE);
				}
				
				if(activity.loadingLayout != null){
					if(activity.videoView.isPlaying()){
						if(activity.loadingLayout.getVisibility() == View.VISIBLE)
							activity.loadingLayout.setVisibility(View.GONE);
					}
					else{
						activity.loadingLayout.setVisibility(View.VISIBLE);
						if(activity.resourceNameView != null){
							activity.videoView.getBufferPercentage();
							activity.resourceNameView.setText("缓冲...");
						}
							
					}
				}
				
	    		// This self-repost keeps the buffering poll alive. PlaybackCompletionListener
	    		// stops it with removeMessages(0).
	    		sendEmptyMessageDelayed(0, 200);
				break;
			case 1:
				activity.hideChannelLayer();
				break;
			case 4:
				activity.hideChannelList();
				break;
			case 2:
				// Starting a channel always begins at offset zero, so PlayUrlCallback will not
				// seek.
				activity.playedTime = 0;
				if(activity.videoView != null)
					activity.videoView.reset();
				
				if(activity.channelList != null && activity.channelList.size() > 0){
					int savedChannelId = activity.loadSavedChannel();
					int index = 0;
					// The saved channel is matched by orderId rather than list position. If
					// nothing matches, index stays 0.
					if(savedChannelId != -1){
						for(int i = 0; i < activity.channelList.size();i++){
							ChannelGroup channel = (ChannelGroup)activity.channelList.get(i);
							if(channel.getOrderId() == savedChannelId){
								activity.currentChannelInfo = channel;
								index = i;
								break;
							}
						}
					}
					
					// This fallback only applies when no channel has been chosen yet. An earlier
					// currentChannelInfo survives if the saved id is missing.
					if(activity.currentChannelInfo == null)
						activity.currentChannelInfo = (ChannelGroup)activity.channelList.get(0);
					
					if(activity.currentChannelInfo.getPrograms() == null || activity.currentChannelInfo.getPrograms().size() == 0){
						activity.showNoProgram();
						
						return;
					}else{
						int channelNum = activity.currentChannelInfo.getOrderId();
						
						// Channel numbers below ten are zero-padded, so order id 7 shows as "KSTV
						// 07:name".
						if(activity.playHintView != null)
							activity.playHintView.setText("KSTV " + (channelNum < 10 ? "0" + channelNum : channelNum) + ":" + activity.currentChannelInfo.getName());
					}
					
					List<ChannelProgram> programList = activity.getRemainingPrograms(activity.currentChannelInfo);
					
					if(programList != null && programList.size() > 0){
						activity.currentProgram = programList.get(0);
						// If the first remaining program has not started yet, there is nothing to
						// play now and the handler returns before loading content.
						if(activity.currentProgram.getStartTime() > System.currentTimeMillis()){
							activity.showNoContentNow();
							
							return;
						}
					}
					else{
						activity.currentProgram = activity.currentChannelInfo.getPrograms().get(0);
					}
					
					try {
						// channelPosition is the index of the current program in the full
						// schedule. For example, 10 programs with 7 remaining gives 3. If
						// programList is null, size() throws and the catch sets 0.
						activity.channelPosition = activity.currentChannelInfo.getPrograms().size() - programList.size();
					} catch (Exception e) {
						activity.channelPosition = 0;												
						e.printStackTrace();
					}
					
					// middle of the int range, aligned to a multiple of the channel count
					int ditanceCentre = (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % activity.channelList.size();
					// For example, with 5 channels, Integer.MAX_VALUE / 2 is 1073741823 and the
					// remainder is 3, so the centre is 1073741820. A saved channel at index 2
					// gives 1073741822, and that value modulo 5 is again 2.
					activity.channelIndex = ditanceCentre + index;
					
					activity.showChannelList();
					// sourceIndex is derived from the number of play URLs the current program
					// offers.
					activity.sourceIndex = activity.computeContentPosition((activity.currentProgram.getPlayUrls()).size());
					try {
						MobclickAgent.onEventBegin(activity.context, "lunbo_play", "" + activity.currentChannelInfo.getOrderId());
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.loadCurrentContent();	
					
				}
				break;
				
			case 10:{
				String currentTime = DateFormatter.format(new Date(), "HH:mm:ss");
				
				if(activity.videoTimeView != null)
					activity.videoTimeView.setText(currentTime);
	    					
				TextView timeView = (TextView)activity.findViewById(R.id.video_subject_time_2);
				
    			if(timeView != null)
    				timeView.setText(currentTime);
				
		    	// The clock keeps ticking by rescheduling itself once a second through the
		    	// activity's handler.
		    	activity.handler.sendEmptyMessageDelayed(10, 1000);
			}	
				break;
			case 7:{
				if(activity.shortVideos == null || activity.shortVideos.size() == 0){
					Logger.debug("KSLiveActivity", " SHORTVIDEO_INIT shortVideoList = null ");	
					break;
				}
					
				activity.resetShortVideoState();
				
				// The count of short videos to show is capped at maxVisibleCount. That value is
				// later the retry limit in the URL callbacks.
				activity.visibleCount = activity.shortVideos.size();
				
				if(activity.visibleCount > activity.maxVisibleCount)
					activity.visibleCount = activity.maxVisibleCount;
				
				activity.playNextShortVideo();
			}
				break;
			case 9:{
				// Message 9 expects a String in msg.obj.
				Toast.makeText(activity.getApplication(), (String)msg.obj, Toast.LENGTH_LONG).show();
			}
				break;
		}
		
	    super.handleMessage(msg);
	}
}
