/*
 * Handles a media playback error for the listener's activity. Code -38 is only logged. Any other
 * code hides the loading indicator, releases the video view and sets the activity's error flag. It
 * then offers a dialog with three choices: go back, replay, or switch to software decoding, and
 * the message shows the code and detail as "code/detail".
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class PlaybackErrorRunnable
  implements Runnable
{
  final ErrorListener3 host;
  final int errorCode;
  final int errorDetail;

  PlaybackErrorRunnable(ErrorListener3 listener, int code, int detail)
  {
    this.host = listener;
    this.errorCode = code;
    this.errorDetail = detail;
  }

  @Override
  public final void run()
  {
    if (this.errorCode == -38)
    {
      // Error -38 is only logged, playback is left running
      Logger.debug(this.host.activity.logTag, "-38");
      return;
    }
    LinearLayout loadingLayout = (LinearLayout)this.host.activity.findViewById(R.id.loading_progress_middle);
    if (loadingLayout != null)
      loadingLayout.setVisibility(8);
    this.host.activity.videoView.release();
    switch (this.errorCode)
    {
    case 1:
      Logger.debug(this.host.activity.logTag, "Unknown play error");
      break;
    case 100:
      Logger.debug(this.host.activity.logTag, "Server died");
      break;
    default:
      break;
    }
    this.host.activity.hasError = true;
    // Any exception from building or showing the dialog is printed and swallowed, and the error
    // flag stays set.
    try
    {
      new AlertDialog.Builder(this.host.activity).setTitle("提示").setMessage("播放已中断,可能是您的设备无法[硬解]播放该视频或网络质量不好.\n建议尝试切换到[软解]播放模式.错误代码: " + this.errorCode + "/" + this.errorDetail).setNegativeButton("返回", new ReturnListener(this)).setNeutralButton("重播", new ReplayListener(this)).setPositiveButton("软解播放", new SoftDecodeListener(this)).setCancelable(true).show();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
