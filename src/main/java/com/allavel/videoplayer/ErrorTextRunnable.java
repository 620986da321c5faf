/*
 * PlayerSetupRunnable posts this to the UI thread when loading an episode throws. It shows the
 * middle loading panel and writes "error" into the status text view.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class ErrorTextRunnable
  implements Runnable
{
  private final TextView statusView;
  private final PlayerSetupRunnable owner;

  ErrorTextRunnable(PlayerSetupRunnable paramPlayerSetupRunnable, TextView paramTextView)
  {
    this.owner = paramPlayerSetupRunnable;
    this.statusView = paramTextView;
  }

  public final void run()
  {
    // Any exception raised while finding or updating the views is printed and swallowed rather
    // than passed on to the UI thread.
    try
    {
      LinearLayout localLinearLayout = (LinearLayout)this.owner.activity.findViewById(R.id.loading_progress_middle);
      // When the layout has no such panel, the status text is left unchanged.
      if (localLinearLayout != null)
      {
        localLinearLayout.setVisibility(0);
        this.statusView.setText("error");
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
