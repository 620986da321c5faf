/*
 * UI-thread step after a failed loadAsset. It makes the loading panel visible and writes "error"
 * into the status text.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class ShowErrorRunnable
  implements Runnable
{
  final LoadIntentRunnable loader;
  final TextView statusView;

  ShowErrorRunnable(LoadIntentRunnable paramLoadIntentRunnable, TextView paramTextView)
  {
    this.loader = paramLoadIntentRunnable;
    this.statusView = paramTextView;
  }

  public final void run()
  {
    try
    {
      LinearLayout localLinearLayout = (LinearLayout)this.loader.activity.findViewById(R.id.loading_progress_middle);
      // If the panel is missing, the text is left unchanged. Any exception, including one from a
      // null status view, is only printed.
      if (localLinearLayout != null)
      {
        localLinearLayout.setVisibility(0);
        this.statusView.setText("error");
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
