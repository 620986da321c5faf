/*
 * Runs on the UI thread once ResolveUrlRunnable has resolved the playable address of one play-list
 * entry. It updates the subject and referer views, points the video view at that address, restores
 * the saved offset and starts playback when the activity is in playing state. It reads all its
 * state through the owning task's activity and index, so the play list must still hold an entry at
 * that index when this runs.
 */
package com.allavel.videoplayer;

import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class ApplyUrlRunnable implements Runnable
{
  private final String url;
  private final ResolveUrlRunnable task;

  ApplyUrlRunnable(ResolveUrlRunnable paramResolveUrlRunnable, String paramString)
  {
    this.task = paramResolveUrlRunnable;
    this.url = paramString;
  }

  public final void run()
  {
    // The subject ends with "<entry url>/共<count>节", so a list of three entries gives "/共3节". The
    // display name of the current item is then put in front of it, or the asset name when there is
    // no item or no display name.
    String subject = this.task.activity.playList.get(this.task.index).url + "/共" + this.task.activity.playList.size() + "节";
    if ((this.task.activity.currentItem != null) && (this.task.activity.currentItem.getDisplayName(this.task.activity.assetName) != null)) {
        subject = this.task.activity.currentItem.getDisplayName(this.task.activity.assetName) + " " + subject;
    }
    else {
      subject = this.task.activity.assetName + " " + subject;
    }
    
    this.task.activity.subjectView.setText(subject);
    if (this.task.activity.playList.get(this.task.index).referer != null)
    {
      this.task.activity.urlPathView.setText(this.task.activity.playList.get(this.task.index).referer);
      this.task.activity.urlPathView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    Logger.log(this.task.activity.logTag4, "loading real url: " + this.url);
    this.task.activity.videoView.setVideoURI(Uri.parse(this.url));
    // The index is recorded only after the new URI has been set, in the same order that
    // RealUrlApplyCallback uses.
    this.task.activity.currentIndex2 = this.task.index;
    // VideoView.seekTo takes milliseconds. A saved time of zero or less, such as the -1 "no resume
    // point" value, skips the seek and playback starts from the beginning.
    if (this.task.activity.playedTime > 0) {
      this.task.activity.videoView.seekTo(this.task.activity.playedTime);
    }
    if (this.task.activity.playing)
    {
      this.task.activity.videoView.start();
      this.task.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
    }
  }
}
