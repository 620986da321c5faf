/*
 * Binds a video view's media player to the life of its drawing surface. Creating the surface
 * stores the holder and opens the video. A size change records the new size and may start
 * playback. Destroying the surface hides the controller and releases the player.
 */
package com.allavel.videoplayer;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback
  implements SurfaceHolder.Callback
{
  final VideoView videoView;

  VideoSurfaceCallback(VideoView view)
  {
    this.videoView = view;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    this.videoView.surfaceWidth = width;
    this.videoView.surfaceHeight = height;
    // Playback starts here only when the player is prepared and the surface matches the video
    // size. A pending seek position is applied first and then cleared, so it runs only once.
    if ((this.videoView.mediaPlayer != null) && (this.videoView.prepared) && (this.videoView.videoWidth == width) && (this.videoView.videoHeight == height))
    {
      if (this.videoView.seekWhenPrepared != 0)
      {
        this.videoView.mediaPlayer.seekTo(this.videoView.seekWhenPrepared);
        this.videoView.seekWhenPrepared = 0;
      }
      this.videoView.mediaPlayer.start();
      if (this.videoView.mediaController != null)
        this.videoView.mediaController.show();
    }
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder)
  {
    this.videoView.surfaceHolder = holder;
    this.videoView.openVideo();
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    this.videoView.surfaceHolder = null;
    if (this.videoView.mediaController != null)
      this.videoView.mediaController.hide();
    // Once the player is released and nulled, the next surfaceCreated has to open the video again
    // through openVideo.
    if (this.videoView.mediaPlayer != null)
    {
      this.videoView.mediaPlayer.reset();
      this.videoView.mediaPlayer.release();
      this.videoView.mediaPlayer = null;
    }
  }
}
