/*
 * Restarts WorldCup4SWActivity's control hide timer on any focus change of its view, but only
 * while the playing flag is true.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class PanelFocusListener
  implements View.OnFocusChangeListener
{
  final WorldCup4SWActivity activity;

  PanelFocusListener(WorldCup4SWActivity paramWorldCup4SWActivity)
  {
    this.activity = paramWorldCup4SWActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.activity.playing)
      this.activity.scheduleHideControls();
  }
}
