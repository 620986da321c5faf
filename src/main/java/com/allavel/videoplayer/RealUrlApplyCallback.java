/*
 * Applies the outcome of RealUrlLoadTask to the activity. For the entry at index it updates the
 * subject and referer views, loads the returned "realUrl" into the video view, seeks to the saved
 * offset and starts playback in playing state. It follows the same steps as ApplyUrlRunnable but
 * leaves the play button image unchanged.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class RealUrlApplyCallback extends AsyncCallback
{
  private final int index;
  private final VideoPlayerSWActivity_tcl activity;

  RealUrlApplyCallback(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl, int paramInt)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
    this.index = paramInt;
  }

  @Override
  public final void onResult(Context paramContext, Map<String, Object> paramMap)
  {
    Logger.log(activity.logTag4, "loading " + activity.playList.get(this.index).title);
    // With four entries, for example, the subject ends "/共4节" and gets the item's display name or
    // the asset name in front of it.
    String subject = activity.playList.get(this.index).url + "/共" + activity.playList.size() + "节";
    if ((activity.currentItem != null) && (activity.currentItem.getDisplayName(activity.assetName) != null)) {
        subject = activity.currentItem.getDisplayName(activity.assetName) + " " + subject;
    }
    else {
      subject = activity.assetName + " " + subject;
    }
    
    this.activity.subjectView.setText(subject);
    if (activity.playList.get(this.index).referer != null)
    {
      activity.urlPathView.setText(activity.playList.get(this.index).referer);
      activity.urlPathView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    // The key must match the one that RealUrlLoadTask.load stores with putResult.
    String realUrl = (String)paramMap.get("realUrl");
    Logger.log(activity.logTag4, "loading real url: " + realUrl);
    activity.videoView.setVideoURI(Uri.parse(realUrl));
    activity.currentIndex2 = this.index;
    // A saved time of zero or less, such as -1, skips the seek, so playback starts from the
    // beginning.
    if (activity.playedTime > 0) {
      activity.videoView.seekTo(activity.playedTime);
    }
    if (activity.playing) {
      activity.videoView.start();
    }
  }
}
