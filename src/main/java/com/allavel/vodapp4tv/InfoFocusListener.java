/*
 * Focus listener for a WorldCupActivity view. While autoPlayPending is set it manages the delayed
 * message 113, and on gaining focus outside fullscreen it shows durationView.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class InfoFocusListener
  implements View.OnFocusChangeListener
{
  final WorldCupActivity activity;

  InfoFocusListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    Logger.debug("WorldCupActivity", "setOnFocusChangeListener-" + paramBoolean);
    // Gaining focus cancels a pending message 113; losing focus re-arms it.
    if (paramBoolean)
    {
      if ((this.activity.durationView != null) && (!this.activity.isFullScreen))
        this.activity.durationView.setVisibility(0);
      if ((this.activity.autoPlayPending) && (this.activity.handler.hasMessages(113)))
        this.activity.handler.removeMessages(113);
    }
    else if (this.activity.autoPlayPending)
    {
      // Removing the message before sending keeps a single message 113, which fires 5000 ms after
      // the latest loss of focus.
      if (this.activity.handler.hasMessages(113))
        this.activity.handler.removeMessages(113);
      this.activity.handler.sendEmptyMessageDelayed(113, 5000L);
    }
  }
}
