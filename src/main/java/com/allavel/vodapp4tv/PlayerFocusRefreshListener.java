/*
 * Focus listener that calls scheduleHideControllers on every focus change, gained or lost, without
 * checking whether playback is active.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class PlayerFocusRefreshListener
  implements View.OnFocusChangeListener
{
  final WorldCupActivity activity;

  PlayerFocusRefreshListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    this.activity.scheduleHideControllers();
  }
}
