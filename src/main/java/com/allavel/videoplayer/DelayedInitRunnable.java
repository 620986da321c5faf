package com.allavel.videoplayer;

/**
 * Posted runnable that calls the activity's delayed initialisation.
 */
final class DelayedInitRunnable
  implements Runnable
{
  final VideoPlayerSWActivity activity;

  DelayedInitRunnable(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void run()
  {
    VideoPlayerSWActivity.initDelayed(this.activity);
  }
}
