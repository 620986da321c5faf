/*
 * Holds the activity so it can be posted or scheduled and call hideControls later, on whichever
 * thread runs it.
 */
package com.allavel.videoplayer;

/**
 * Runnable that hides the player controls.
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
    this.activity.hideControls();
  }
}
