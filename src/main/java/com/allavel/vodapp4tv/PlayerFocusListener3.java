/*
 * On any focus change of its view, gained or lost, it calls scheduleHideControllers on the
 * activity, provided isPlaying is true.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class PlayerFocusListener3
  implements View.OnFocusChangeListener
{
  final WorldCupActivity activity;

  PlayerFocusListener3(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.activity.isPlaying)
      this.activity.scheduleHideControllers();
  }
}
