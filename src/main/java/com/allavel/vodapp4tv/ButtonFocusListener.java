/*
 * Calls scheduleHideControllers on the owning WorldCupActivity on each focus change in either
 * direction, even while playback is paused.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ButtonFocusListener
  implements View.OnFocusChangeListener
{
  final WorldCupActivity activity;

  ButtonFocusListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    this.activity.scheduleHideControllers();
  }
}
