/*
 * Focus listener for WorldCup4SWActivity that restarts the control auto-hide timer on any focus
 * change, but only while the playing flag is set.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ControllerFocusListener
  implements View.OnFocusChangeListener
{
  final WorldCup4SWActivity activity;

  ControllerFocusListener(WorldCup4SWActivity paramWorldCup4SWActivity)
  {
    this.activity = paramWorldCup4SWActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.activity.playing)
      this.activity.scheduleHideControls();
  }
}
