/*
 * ResolveUrlRunnable posts this before resolving a URL. On the UI thread it makes the middle
 * loading panel visible, and does nothing if the layout lacks that view.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

final class ShowLoadingRunnable3 implements Runnable
{
  private final ResolveUrlRunnable task;

  ShowLoadingRunnable3(ResolveUrlRunnable paramResolveUrlRunnable)
  {
    this.task = paramResolveUrlRunnable;
  }

  public final void run()
  {
    LinearLayout localLinearLayout = (LinearLayout)this.task.activity.findViewById(R.id.loading_progress_middle);
    if (localLinearLayout != null)
      localLinearLayout.setVisibility(0);
  }
}
