/*
 * UI-thread step that updates the status text once the source has been chosen.
 */
package com.allavel.videoplayer;

import android.widget.TextView;

final class ShowPlayingStatusRunnable
  implements Runnable
{
  final LoadIntentRunnable loader;
  final String sourceName;
  final TextView statusView;

  ShowPlayingStatusRunnable(LoadIntentRunnable paramLoadIntentRunnable, TextView paramTextView, String paramString)
  {
    this.loader = paramLoadIntentRunnable;
    this.statusView = paramTextView;
    this.sourceName = paramString;
  }

  public final void run()
  {
    if (this.statusView != null)
    {
      // In series mode on a non-live stream, the text names the source, taken from currentEpg.
      // Otherwise a generic preparing message is shown.
      if ((this.loader.activity.seriesEnabled) && (!this.loader.activity.skipSaveProgress))
        this.statusView.setText("正在向" + this.sourceName + "请求播放");
      else
        this.statusView.setText("正在准备播放");
    }
  }
}
