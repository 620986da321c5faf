/*
 * Runs on the UI thread after a playback error. It hides the loading indicator, stops playback and
 * logs the code. It then sets fetchFailed and shows a dialog with the what/extra codes that offers
 * exit or retry.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class ErrorDialogRunnable
  implements Runnable
{
  final ErrorListener errorListener;
  final int what;
  final int extra;

  ErrorDialogRunnable(ErrorListener paramErrorListener, int paramInt1, int paramInt2)
  {
    this.errorListener = paramErrorListener;
    this.what = paramInt1;
    this.extra = paramInt2;
  }

  @Override
  public final void run()
  {
    LinearLayout localLinearLayout = (LinearLayout)this.errorListener.activity.findViewById(R.id.loading_progress_middle);
    if (localLinearLayout != null)
      localLinearLayout.setVisibility(8);
    this.errorListener.activity.videoView.stopPlayback();
    // Codes 1 and 100 are logged with a label and then go on to the dialog, like any other code.
    switch (this.what)
    {
    case -38:
      // Error -38 is only logged; no dialog is shown
      Logger.info(this.errorListener.activity.logTag3, "-38");
      return;
    case 1:
      Logger.info(this.errorListener.activity.logTag3, "Unknown play error");
      break;
    case 100:
      Logger.info(this.errorListener.activity.logTag3, "Server died");
      break;
    default:
      break;
    }
    this.errorListener.activity.fetchFailed = true;
    // Any exception while building or showing the dialog is printed rather than passed on, so run
    // itself does not throw from here.
    try
    {
      new AlertDialog.Builder(this.errorListener.activity).setTitle("提示").setMessage("播放已中断,可能是您的网络质量不好.\n错误代码: " + this.what + "/" + this.extra).setNegativeButton("返回", new ExitClickListener(this)).setNeutralButton("重试", new RetryClickListener(this)).setCancelable(true).show();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
