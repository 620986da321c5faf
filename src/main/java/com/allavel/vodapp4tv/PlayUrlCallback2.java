/*
 * Receives the resolved stream url for one episode, fills the subject and subtitle texts, and sets
 * the url on the activity's video view.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class PlayUrlCallback2 extends AsyncCallback {

	final WorldCupActivity activity;
	final int index;
	
	PlayUrlCallback2(WorldCupActivity worldcupactivity, int i) {
		activity = worldcupactivity;
		index = i;
	}
	
	@Override
	public final void onResult(Context context, Map<String, Object> map) {
		String realUrl = (String)map.get("realUrl");
		
		// A missing url is treated as unplayable: the activity shows a message and moves on to the
		// next item.
		if (realUrl == null)
		{
			activity.showMessage("当前节目无法播放...");
			activity.playNext();
			return;
		}
		activity.needsFreshUrl = false;							
					
		String s = "";
		// A non-positive or out-of-range index falls back to the first episode, e.g. index 3 with
		// two episodes plays episode 0.
		int part = index > 0 && index < activity.episodes.size() ? index : 0;
		if (activity.episodes.size() > 1) {
			// With several episodes the label is the episode title plus "/共N节"; a single episode
			// gets no label.
			s = activity.episodes.get(part).title + "/共" + activity.episodes.size() + "节";
		}
		
		String subject = activity.currentAsset == null ? null : activity.currentAsset.getTitle();
		if (subject == null || subject.trim().length() == 0) {
			if (activity.currentAsset != null) {
				String briefs = activity.currentAsset.getDescription(); 
				// Without a title, at most 40 characters of the description are shown, followed by
				// "...".
				if (briefs != null && briefs.length() > 40) {
					briefs = briefs.substring(0,40);
				}
				s = s + " " + briefs + "...";   
			}
		} else {				
			s = s + subject;	
		}

		activity.subjectView.setText(Html.fromHtml(s));
		
		if (activity.episodes.get(part).subtitle != null) {
			activity.urlPathView.setText(Html.fromHtml(activity.episodes.get(part).subtitle));  
		}	
		
		Logger.debug("WorldCupActivity", "loading real url call back " + realUrl);
		activity.videoView.setVideoURI(Uri.parse(realUrl));
		activity.playIndex = part;

		if (activity.resumePosition > 0) {
			activity.videoView.seekTo(activity.resumePosition);		   
		} else {
			WorldCupActivity.resetResumePosition(activity);
		}
		

		// The url is set in every case, but playback starts only if the activity is in its playing
		// state.
		if (activity.isPlaying) {
			activity.videoView.start();
		}
	}
}
