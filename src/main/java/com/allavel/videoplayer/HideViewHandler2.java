/*
 * Handler that hides the volume/brightness overlay by setting it to GONE (8). Every message does
 * this, whatever its what code, and a null view is skipped.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;

final class HideViewHandler2 extends Handler
{
  final VideoPlayerSWActivity activity;

  HideViewHandler2(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    if (this.activity.volumeBrightnessView != null)
      this.activity.volumeBrightnessView.setVisibility(8);
  }
}
