package com.allavel.videoplayer;

/**
 * Posts setupPlayer so it runs at a later point.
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
    activity.setupPlayer();
  }
}
