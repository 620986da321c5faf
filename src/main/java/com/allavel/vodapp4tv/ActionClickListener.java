/*
 * Click handler that forwards every click on its view to the activity's toggleFullScreen,
 * whichever view was clicked.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ActionClickListener
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  ActionClickListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.toggleFullScreen();
  }
}
