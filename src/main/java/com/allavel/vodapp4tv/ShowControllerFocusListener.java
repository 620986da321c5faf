/*
 * Restarts WorldCup4SWActivity's control hide timer on every focus change, gained or lost, without
 * checking whether video is playing.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ShowControllerFocusListener
  implements View.OnFocusChangeListener
{
  final WorldCup4SWActivity activity;

  ShowControllerFocusListener(WorldCup4SWActivity paramWorldCup4SWActivity)
  {
    this.activity = paramWorldCup4SWActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    this.activity.scheduleHideControls();
  }
}
