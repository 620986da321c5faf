/*
 * Fast-forwards the WorldCupActivity video, queues message 0 and restarts the controller hide
 * timer.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ForwardClickListener2
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  ForwardClickListener2(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.videoView.fastForward();
    // Checking hasMessages first avoids adding a second message 0 when one is already pending.
    if (!this.activity.handler.hasMessages(0))
      this.activity.handler.sendEmptyMessage(0);
    this.activity.scheduleHideControllers();
  }
}
