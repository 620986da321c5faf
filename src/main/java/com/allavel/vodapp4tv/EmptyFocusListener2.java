/*
 * Focus listener whose callback is empty; it stores the activity reference but never reads it.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class EmptyFocusListener2
  implements View.OnFocusChangeListener
{
  final WorldCupActivity activity;

  EmptyFocusListener2(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
  }
}
