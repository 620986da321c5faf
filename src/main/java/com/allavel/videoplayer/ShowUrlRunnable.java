/*
 * UI-thread half of LoadUrlRunnable. It builds the title line, shows the referer link, loads the
 * resolved URL into the video view, records index as playIndex and seeks to playedTime. If playing
 * is set, it starts playback and shows the pause image. It repeats LoadSourceCallback's steps, but
 * takes the URL from its constructor instead of a result map and also updates the play button.
 */
package com.allavel.videoplayer;

import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class ShowUrlRunnable
  implements Runnable
{
  final LoadUrlRunnable loadRunnable;
  final String realUrl;

  ShowUrlRunnable(LoadUrlRunnable paramLoadUrlRunnable, String paramString)
  {
    this.loadRunnable = paramLoadUrlRunnable;
    this.realUrl = paramString;
  }

  @Override
  public final void run()
  {
    // The segment label is the title plus "/共N节", where N is the list size; for example, with 5
    // segments it ends in "/共5节". With one segment the label is blank.
    String str1 = this.loadRunnable.activity.playList.get(this.loadRunnable.index).title + "/共" + this.loadRunnable.activity.playList.size() + "节";
    if (this.loadRunnable.activity.playList.size() <= 1)
      str1 = "";
    String str2;
    if ((this.loadRunnable.activity.assetItem != null) && (this.loadRunnable.activity.assetItem.getDisplayName(this.loadRunnable.activity.assetName) != null))
      str2 = this.loadRunnable.activity.assetItem.getDisplayName(this.loadRunnable.activity.assetName) + " " + str1;
    else
      str2 = this.loadRunnable.activity.assetName + " " + str1;
    this.loadRunnable.activity.subjectView.setText(str2);
    if (this.loadRunnable.activity.playList.get(this.loadRunnable.index).referer != null)
    {
      this.loadRunnable.activity.urlPathView.setText(this.loadRunnable.activity.playList.get(this.loadRunnable.index).referer);
      this.loadRunnable.activity.urlPathView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    Logger.info(this.loadRunnable.activity.logTag3, "loading real url: " + this.realUrl);
    this.loadRunnable.activity.videoView.setVideoURI(Uri.parse(this.realUrl));
    this.loadRunnable.activity.playIndex = this.loadRunnable.index;
    // playedTime is in milliseconds and is applied only when it is positive.
    if (this.loadRunnable.activity.playedTime > 0)
      this.loadRunnable.activity.videoView.seekTo(this.loadRunnable.activity.playedTime);
    if (this.loadRunnable.activity.playing)
    {
      this.loadRunnable.activity.videoView.start();
      this.loadRunnable.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
    }
  }
}
