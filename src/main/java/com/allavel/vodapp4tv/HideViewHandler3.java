/*
 * Handler that hides the activity's volume overlay with View.GONE on any message, whatever its
 * what code; a null overlay is ignored.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;

final class HideViewHandler3 extends Handler
{
  final WorldCupActivity activity;

  HideViewHandler3(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    if (this.activity.volumeOperationView != null)
      this.activity.volumeOperationView.setVisibility(8);
  }
}
