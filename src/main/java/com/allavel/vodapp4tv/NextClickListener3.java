/*
 * Next-button handler for WorldCupActivity. It steps playIndex to the next entry of episodes and
 * loads it, falls back to playNext otherwise, and then restarts the controller hide timer.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class NextClickListener3
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  NextClickListener3(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    Logger.debug("WorldCupActivity", "click Previous on position " + this.activity.playIndex);
    // For example, with 3 episodes and playIndex 1, 2 is below 3, so index 2 loads. At index 2, 3
    // is not below 3, so playNext runs; a negative playIndex also goes to playNext.
    if ((this.activity.playIndex + 1 < this.activity.episodes.size()) && (this.activity.playIndex >= 0))
    {
      WorldCupActivity localWorldCupActivity2 = this.activity;
      localWorldCupActivity2.playIndex = (1 + localWorldCupActivity2.playIndex);
      this.activity.loadVideo(this.activity.playIndex);
    }
    else
    {
      this.activity.playNext();
    }
    this.activity.scheduleHideControllers();
  }
}
