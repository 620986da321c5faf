package com.allavel.vodapp4tv;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.Logger;

/**
 * Same as the click handler, but it returns false so the touch still reaches other handlers.
 */
final class VideoTouchListener
  implements View.OnTouchListener
{
  final WorldCupActivity activity;

  VideoTouchListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    Logger.debug("WorldCupActivity", "mVideoView onTouch--");
    if (!this.activity.isFullScreen)
    {
      this.activity.toggleFullScreen();
    }
    else
    {
      this.activity.playButton.requestFocus();
      this.activity.showControllers();
      if (this.activity.isPlaying)
        this.activity.scheduleHideControllers();
    }
    return false;
  }
}
