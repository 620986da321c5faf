/*
 * Rewinds the WorldCupActivity video, queues message 0 if none is pending, and restarts the
 * controller hide timer.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RewindClickListener2
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  RewindClickListener2(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.videoView.rewind();
    if (!this.activity.handler.hasMessages(0))
      this.activity.handler.sendEmptyMessage(0);
    this.activity.scheduleHideControllers();
  }
}
