/*
 * Focus listener that restarts the activity's controller auto-hide timer when its view gains or
 * loses focus, but only while playback is active.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class PlayerFocusAutoHideListener 
  implements View.OnFocusChangeListener
{
  final WorldCupActivity activity;

  PlayerFocusAutoHideListener(WorldCupActivity paramWorldCupActivity)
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
