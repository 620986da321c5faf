/*
 * Handles player errors. With skipSaveProgress set, it restarts from the first segment and returns
 * true to mark the error handled. Otherwise it posts an ErrorDialogRunnable to the UI thread and
 * returns false.
 */
package com.allavel.videoplayer;

import io.vov.vitamio.MediaPlayer;

final class ErrorListener
  implements MediaPlayer.OnErrorListener
{
  final VideoPlayerSWActivity activity;

  ErrorListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    boolean bool = false;
    if (this.activity.skipSaveProgress)
    {
      this.activity.playFromIndex(0);
      bool = true;
    }
    else
    {
      this.activity.runOnUiThread(new ErrorDialogRunnable(this, paramInt1, paramInt2));
    }
    return bool;
  }
}
