/*
 * Shows on the UI thread which source playback is being requested from. PlayerSetupRunnable posts
 * it once the source name (or null) is known.
 */
package com.allavel.videoplayer;

import android.widget.TextView;

final class ConnectingTextRunnable
  implements Runnable
{
  private final String target;
  private final TextView statusView;
  private final PlayerSetupRunnable owner;

  ConnectingTextRunnable(PlayerSetupRunnable paramPlayerSetupRunnable, TextView paramTextView, String paramString)
  {
    this.owner = paramPlayerSetupRunnable;
    this.statusView = paramTextView;
    this.target = paramString;
  }

  public final void run()
  {
    if (this.statusView != null)
    {
      // The message naming the source appears only when hasSeries is set and exitingFlag is clear.
      // In every other case a generic "preparing to play" text is shown.
      if ((this.owner.activity.hasSeries) && (!this.owner.activity.exitingFlag))
        this.statusView.setText("正在向" + this.target + "请求播放");
      else
        this.statusView.setText("正在准备播放");
    }
  }
}
