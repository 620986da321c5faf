/*
 * Click handler whose only action is to call toggleFullScreen on the WorldCupActivity.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ReloadClickListener2
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  ReloadClickListener2(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.toggleFullScreen();
  }
}
