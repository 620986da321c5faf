/*
 * Receives RealUrlTask's result and either starts the resolved stream or handles the failure. When
 * realUrl is missing, it counts a retry and skips to the next item until the retry count reaches
 * pageIndex, and then it shows an error dialog instead. When realUrl is present, it sets the
 * header texts, hands the URI to the video view, records currentPlayIndex and seeks to any saved
 * resume position.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class RealUrlCallback2 extends AsyncCallback {

	RealUrlCallback2(KSNewsActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onResult(Context context, Map<String, Object> data) {

		String realUrl = (String) data.get("realUrl");
		if(realUrl == null){
			activity.showTip("当前节目无法播放...");
			++activity.loadRetryCount;
			// With a pageIndex of 10, the failure that brings loadRetryCount to 10 shows the
			// dialog. With a pageIndex of 0 there is no limit, and the callback always moves to
			// the next item.
			if(activity.pageIndex>0 && activity.loadRetryCount >= activity.pageIndex){
				activity.showErrorDialog();
			}else{
				activity.playNextItem();
			}
		}else{
			activity.useRefererFetch = false;
			
        	String title = "";
        	// index is clamped the same way as in RealUrlTask, so it names the resolved section.
        	int index = this.index;
        	if(index <= 0 || index >= activity.playSources.size())
        		index = 0;
        	// Multi-section items get a prefix such as 第2节/共3节. The prefix is followed by the
        	// asset title, or, when there is no title, by at most 40 characters of the description
        	// and an ellipsis.
        	if(activity.playSources.size() > 1)
        		title = activity.playSources.get(index).title + "/" + "共"+activity.playSources.size()+"节";
        	String s_title = activity.currentAsset.getTitle();
        	if(s_title != null && s_title.trim().length()!=0){
        		title += " "+(activity.currentAsset==null?"":s_title);
        	}else if(activity.currentAsset != null){
        		s_title = activity.currentAsset.getDescription();
        		if(s_title != null && s_title.length() > 40){
        			s_title = s_title.substring(0, 40);
        		}
        		title += " "+s_title+"...";
        	}
    		
    		activity.subjectView.setText(Html.fromHtml(title));
        	if(activity.playSources.get(index).subtitle!=null){
        		activity.urlPathView.setText(Html.fromHtml(activity.playSources.get(index).subtitle));
        	}
			Logger.d("KSNewsActivity", "loading real url call back "+realUrl); 
			
			activity.videoView.setVideoURI(Uri.parse(realUrl));
			
			activity.currentPlayIndex = index;
			
			if(activity.resumePosition > 0){
				activity.videoView.seekTo(activity.resumePosition);//从上次播放点继续播放
			}else{
				KSNewsActivity.resetResumePosition(activity);//从头开始播放
			}
			// Playback starts only if isPlaying is already true; otherwise the URI is set and
			// waits.
			if(activity.isPlaying){
				activity.videoView.start();
			}
		}
	}
	
	final KSNewsActivity activity;
	final int index;
}
