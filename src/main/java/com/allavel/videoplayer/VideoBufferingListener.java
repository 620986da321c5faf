/*
 * Logs each buffering percentage the media player reports and stores it on the video view, where
 * each new value replaces the last.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class VideoBufferingListener
  implements MediaPlayer.OnBufferingUpdateListener
{
  final VideoView videoView;

  VideoBufferingListener(VideoView view)
  {
    this.videoView = view;
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer player, int percent)
  {
    Logger.debug(this.videoView.logTag, "reported percentage:" + percent);
    this.videoView.bufferPercentage = percent;
  }
}
