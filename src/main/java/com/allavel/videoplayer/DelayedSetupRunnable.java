package com.allavel.videoplayer;

/**
 * Hides the controller; started on pause for the "tcltv" partner.
 */
final class DelayedSetupRunnable
  implements Runnable
{
  private final VideoPlayerSWActivity_tcl activity;

  DelayedSetupRunnable(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
  }

  public final void run()
  {
    activity.hideController();
  }
}
