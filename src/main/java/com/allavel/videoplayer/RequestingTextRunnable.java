/*
 * The first status update of PlayerSetupRunnable. On the UI thread it makes the middle loading
 * panel visible and sets the title view to "正在请求播放" before the episode is loaded.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class RequestingTextRunnable
  implements Runnable
{
  private final TextView titleView;
  private final PlayerSetupRunnable owner;

  RequestingTextRunnable(PlayerSetupRunnable paramPlayerSetupRunnable, TextView paramTextView)
  {
    this.owner = paramPlayerSetupRunnable;
    this.titleView = paramTextView;
  }

  public final void run()
  {
    LinearLayout localLinearLayout = (LinearLayout)this.owner.activity.findViewById(R.id.loading_progress_middle);
    // The panel is used without a null check, so the current layout must contain this view id.
    localLinearLayout.setVisibility(0);
    this.titleView.setText("正在请求播放");
  }
}
