/*
 * Receives the resolved stream address for source index from the realUrl key of the map. A null
 * address counts as a failure: bufferingRetry grows, and once tempCount is positive and reached an
 * error dialog shows; otherwise playNext runs. On success it builds the title line, sets the URI
 * and records episodeIndex. It then seeks or resets the resume position, and starts playback only
 * if isPlaying.
 */
package com.allavel.kanba4tv;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class RealUrlCallback extends AsyncCallback{
	final int index;
	final KanbaNew4SWActivity activity;
	RealUrlCallback(KanbaNew4SWActivity _activity, int _index){
		activity = _activity;
		index = _index;
	}
	@Override
	public final void onResult(Context c, Map<String, Object> data){
		String realUrl = (String)data.get("realUrl");
		if(realUrl == null){
			activity.showToast("当前节目无法播放...");
			activity.bufferingRetry ++;
			if(activity.tempCount > 0 && activity.bufferingRetry >= activity.tempCount){
				//播放错误
				activity.showErrorDialog();
			}else{
				//播放下一个节目
				activity.playNext();
			}
		}else{
			activity.needsReferer = false;
			String multi = "";
			// An index past the end of sources falls back to 0. Example: index 5 with 3 sources
			// uses part 0. The part label is added only when there is more than one source.
			int part = index < activity.sources.size() ? index : 0;
			if(activity.sources.size() > 1){
				multi = activity.sources.get(part).title + "/共" + activity.sources.size() + "节";
			}
			
			// A missing currentItem gives no title; the else-if branch below checks it again.
			String videoTitle = activity.currentItem != null ? activity.currentItem.getTitle() : null;
			if(videoTitle != null && videoTitle.trim().length() != 0){
				multi += videoTitle;
			}else if(activity.currentItem != null){
				// 没有标题时显示内容的前40个字符
				String content = activity.currentItem.getContent();
				if(content != null && content.length() > 40){
					content = content.substring(0, 40);
				}
				multi += " " + content + "...";
			}
			activity.subjectView.setText(Html.fromHtml(multi));
			if(activity.sources.get(part).subtitle != null){
				activity.urlView.setText(Html.fromHtml(activity.sources.get(part).subtitle));
			}
			Logger.debug("KanbaNew4SWActivity", "loading real url call back " + realUrl);
			activity.videoView.setVideoURI(Uri.parse(realUrl));
			activity.episodeIndex = part;
			if(activity.resumePosition > 0){
				activity.videoView.seekTo(activity.resumePosition);
			}else{
				KanbaNew4SWActivity.resetResumePosition(activity);
			}			
			if(activity.isPlaying){
				activity.videoView.start();
			}
		}
	}
}
