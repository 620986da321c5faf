/*
 * Runs when the message queue goes idle. It shows the controls if both the controller and head
 * layouts exist, then sends message 1 to handler2 after 5000 ms.
 */
package com.allavel.videoplayer;

import android.os.MessageQueue;

final class IdleQueueHandler
  implements MessageQueue.IdleHandler
{
  final VideoPlayerSWActivity activity;

  IdleQueueHandler(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final boolean queueIdle()
  {
    if ((this.activity.controllerLayout != null) && (this.activity.headLayout != null))
      this.activity.showControls();
    this.activity.handler2.sendEmptyMessageDelayed(1, 5000L);
    // Returning false removes this idle handler, so it runs only once.
    return false;
  }
}
