/*
 * Restarts the WorldCupActivity controller hide timer on any focus change, but only while
 * isPlaying is true, so the controls stay up while paused.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ControlsFocusListener2
  implements View.OnFocusChangeListener
{
  final WorldCupActivity activity;

  ControlsFocusListener2(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.activity.isPlaying)
      this.activity.scheduleHideControllers();
  }
}
