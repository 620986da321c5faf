/*
 * Reapplies the video scale mode once at least 90 percent is buffered, using mode 0 in fullscreen
 * and 1 otherwise. One listener serves either activity variant: the constructor used decides which
 * field is set, and onBufferingUpdate checks tclActivity first.
 */
package com.allavel.videoplayer;

import com.allavel.common.Logger;

import io.vov.vitamio.MediaPlayer;

final class BufferingListener
  implements MediaPlayer.OnBufferingUpdateListener
{
  final VideoPlayerSWActivity activity;
  VideoPlayerSWActivity_tcl tclActivity;

  BufferingListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  BufferingListener(VideoPlayerSWActivity_tcl activity) {
    this.activity = null;
    this.tclActivity = activity;
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt)
  {
    // tclActivity is non-null only when the second constructor ran, and then activity is null, so
    // returning here keeps the code below from using it.
    if (this.tclActivity != null) {
      if (this.tclActivity.videoView != null && this.tclActivity.videoView.getBufferPercentage() >= 90)
        this.tclActivity.applyScale(this.tclActivity.fullscreen ? 0 : 1);
      return;
    }
    Logger.info(this.activity.logTag3, "mVideoView.setOnBufferingUpdateListener---");
    if (this.activity.fullscreen)
    {
      if ((this.activity.videoView != null) && (this.activity.videoView.getBufferPercentage() >= 90))
        this.activity.applyScaleMode(0);
    }
    else
      if ((this.activity.videoView != null) && (this.activity.videoView.getBufferPercentage() >= 90))
        this.activity.applyScaleMode(1);
  }
}
