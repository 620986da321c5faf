/*
 * Handler that sets the WorldCup4SWActivity volumeOverlay to GONE (8) for every message it
 * receives, whatever the message's what code.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;

final class HideViewHandler2 extends Handler
{
  final WorldCup4SWActivity activity;

  HideViewHandler2(WorldCup4SWActivity paramWorldCup4SWActivity)
  {
    this.activity = paramWorldCup4SWActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    if (this.activity.volumeOverlay != null)
      this.activity.volumeOverlay.setVisibility(8);
  }
}
