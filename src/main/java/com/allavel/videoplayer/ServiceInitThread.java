/*
 * Background thread that loads the stored channel id data into the activity's referrerHelper
 * field. The field keeps its earlier value until run has finished.
 */
package com.allavel.videoplayer;

import com.allavel.common.ChannelIdStore;

final class ServiceInitThread extends Thread
{
  private final VideoPlayerSWActivity_tcl activity;

  ServiceInitThread(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
  }

  public final void run()
  {
    super.run();
    this.activity.referrerHelper = ChannelIdStore.load(activity.getApplication());
  }
}
