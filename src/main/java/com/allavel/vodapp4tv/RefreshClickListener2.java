package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Despite the class name, a click toggles fullscreen.
 */
final class RefreshClickListener2
  implements View.OnClickListener
{
  final WorldCup4SWActivity activity;

  RefreshClickListener2(WorldCup4SWActivity paramWorldCup4SWActivity)
  {
    this.activity = paramWorldCup4SWActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.toggleFullscreen();
  }
}
