package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Despite the class name, a click toggles fullscreen; on the news player's error screen it hides
 * the refresh button and loads the specials again.
 */
final class RefreshClickListener2
  implements View.OnClickListener
{
  final WorldCup4SWActivity activity;
  final PlayerStateHandler handler;

  RefreshClickListener2(WorldCup4SWActivity paramWorldCup4SWActivity)
  {
    this.activity = paramWorldCup4SWActivity;
    this.handler = null;
  }

  RefreshClickListener2(PlayerStateHandler handler)
  {
    this.activity = null;
    this.handler = handler;
  }

  public final void onClick(View paramView)
  {
    if (this.handler != null)
    {
      paramView.setVisibility(View.GONE);
      this.handler.activity.loadChannels();
      return;
    }
    this.activity.toggleFullscreen();
  }
}
