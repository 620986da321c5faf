/*
 * Focus listener for a WorldCupActivity view that restarts the controller hide timer on any focus
 * change, but only while isPlaying is set.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class PlayerFocusListener2
  implements View.OnFocusChangeListener
{
  final WorldCupActivity activity;

  PlayerFocusListener2(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.activity.isPlaying)
      this.activity.scheduleHideControllers();
  }
}
