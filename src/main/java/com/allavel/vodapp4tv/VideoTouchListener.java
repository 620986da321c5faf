/*
 * Touch listener that runs the fullscreen-or-show-controls step on each touch event it receives.
 * For the news players it delegates to a private VideoClickListener; for WorldCupActivity it
 * repeats the same steps inline.
 */
package com.allavel.vodapp4tv;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.Logger;

/**
 * Same as the click handler, but it returns false so the touch still reaches other handlers (the
 * news players use their VideoClickListener for it).
 */
final class VideoTouchListener
  implements View.OnTouchListener
{
  final WorldCupActivity activity;
  /**
   * Set only by the news constructors, each of which wraps its activity in a new
   * VideoClickListener.
   */
  final VideoClickListener newsClickListener;

  VideoTouchListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
    this.newsClickListener = null;
  }

  VideoTouchListener(KSNewsActivity newsActivity)
  {
    this.activity = null;
    this.newsClickListener = new VideoClickListener(newsActivity);
  }

  VideoTouchListener(KSNews4SWActivity news4SWActivity)
  {
    this.activity = null;
    this.newsClickListener = new VideoClickListener(news4SWActivity);
  }

  /**
   * The event's action is not checked, so every event delivered here, such as down and up, repeats
   * the step.
   */
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (this.newsClickListener != null)
    {
      Logger.debug("KSNewsActivity", "mVideoView onTouch--");
      this.newsClickListener.onClick(paramView);
      return false;
    }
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
    // Returning false leaves the event unconsumed.
    return false;
  }
}
