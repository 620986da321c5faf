/*
 * UI-thread step posted at the start of each load; it shows the loading panel and sets the status
 * text to 正在请求播放. The layout must contain the panel and the status view must be non-null, because
 * neither is checked.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class ShowLoadingRunnable2
  implements Runnable
{
  final LoadIntentRunnable loader;
  final TextView statusView;

  ShowLoadingRunnable2(LoadIntentRunnable paramLoadIntentRunnable, TextView paramTextView)
  {
    this.loader = paramLoadIntentRunnable;
    this.statusView = paramTextView;
  }

  public final void run()
  {
    ((LinearLayout)this.loader.activity.findViewById(R.id.loading_progress_middle)).setVisibility(0);
    this.statusView.setText("正在请求播放");
  }
}
