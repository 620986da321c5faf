/*
 * Loads the stored channel id data on a background thread, then assigns the result to the
 * activity's refererHelper field once load returns.
 */
package com.allavel.videoplayer;

import com.allavel.common.ChannelIdStore;

final class AppInfoThread extends Thread
{
  final VideoPlayerSWActivity activity;

  AppInfoThread(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void run()
  {
    super.run();
    this.activity.refererHelper = ChannelIdStore.load(this.activity.getApplication());
  }
}
