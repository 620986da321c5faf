/*
 * Idle handler that shows VideoPlayerV4Activity's controls when both layouts exist, and queues
 * message 1 on handler4 after 5000 ms. It returns false so it runs once.
 */
package com.allavel.videoplayer;

import android.os.MessageQueue;

final class IdleQueueListener
  implements MessageQueue.IdleHandler
{
  final VideoPlayerV4Activity activity;

  IdleQueueListener(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean queueIdle()
  {
    if ((this.activity.controllerLayout != null) && (this.activity.headLayout != null))
      this.activity.showControls();
    this.activity.handler4.sendEmptyMessageDelayed(1, 5000L);
    return false;
  }
}
