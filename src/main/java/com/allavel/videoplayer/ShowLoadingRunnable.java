/*
 * Posted to the UI thread by LoadUrlRunnable before it resolves the URL; it makes the loading
 * indicator VISIBLE (0) if the layout is found.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

final class ShowLoadingRunnable
  implements Runnable
{
  final LoadUrlRunnable loadRunnable;

  ShowLoadingRunnable(LoadUrlRunnable paramLoadUrlRunnable)
  {
    this.loadRunnable = paramLoadUrlRunnable;
  }

  @Override
  public final void run()
  {
    LinearLayout localLinearLayout = (LinearLayout)this.loadRunnable.activity.findViewById(R.id.loading_progress_middle);
    if (localLinearLayout != null)
      localLinearLayout.setVisibility(0);
  }
}
