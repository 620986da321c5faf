/*
 * Handles a successful async source load. It builds the title line from the asset name and segment
 * label, shows the segment's referer as a clickable link, and hands the resolved URL from the
 * result map to the video view. It then records index as playIndex, resumes at playedTime and
 * starts playback only if playing is set.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class LoadSourceCallback extends AsyncCallback
{
  final VideoPlayerSWActivity activity;
  final int index;

  LoadSourceCallback(VideoPlayerSWActivity paramVideoPlayerSWActivity, int paramInt)
  {
    this.activity = paramVideoPlayerSWActivity;
    this.index = paramInt;
  }

  @Override
  public final void onResult(Context paramContext, Map<String, Object> paramMap)
  {
    Logger.info(this.activity.logTag3, "loading " + this.activity.playList.get(this.index).url);
    // For example, segment title T in a 4-item list gives T followed by "/共4节"; with a single
    // segment the label is dropped.
    String str1 = this.activity.playList.get(this.index).title + "/共" + this.activity.playList.size() + "节";
    if (this.activity.playList.size() <= 1)
      str1 = "";
    String str2;
    // The asset item's display name is preferred, and assetName is used when there is no item or
    // the item returns null.
    if ((this.activity.assetItem != null) && (this.activity.assetItem.getDisplayName(this.activity.assetName) != null))
      str2 = this.activity.assetItem.getDisplayName(this.activity.assetName) + " " + str1;
    else
      str2 = this.activity.assetName + " " + str1;
    this.activity.subjectView.setText(str2);
    if (this.activity.playList.get(this.index).referer != null)
    {
      this.activity.urlPathView.setText(this.activity.playList.get(this.index).referer);
      this.activity.urlPathView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    // realUrl is the key that LoadSourceTask stores the resolved address under.
    String str5 = (String)paramMap.get("realUrl");
    Logger.info(this.activity.logTag3, "loading real url: " + str5);
    this.activity.videoView.setVideoURI(Uri.parse(str5));
    this.activity.playIndex = this.index;
    if (this.activity.playedTime > 0)
      this.activity.videoView.seekTo(this.activity.playedTime);
    if (this.activity.playing)
      this.activity.videoView.start();
  }
}
