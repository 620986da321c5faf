/*
 * Passes the media player's seek-complete event on to the video view's own seek-complete listener,
 * and does nothing when none is set.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

final class VideoSeekCompleteListener
  implements MediaPlayer.OnSeekCompleteListener
{
  final VideoView videoView;

  VideoSeekCompleteListener(VideoView view)
  {
    this.videoView = view;
  }

  @Override
  public final void onSeekComplete(MediaPlayer player)
  {
    if (this.videoView.seekCompleteListener != null)
      this.videoView.seekCompleteListener.onSeekComplete(player);
  }
}
