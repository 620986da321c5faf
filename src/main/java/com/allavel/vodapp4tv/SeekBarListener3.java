/*
 * Seek-bar listener for WorldCupActivity. User drags seek the video directly and bring up a
 * buffering panel and the controllers, while touching the bar cancels messages 0 and 1 and
 * releasing it re-arms message 1.
 */
package com.allavel.vodapp4tv;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarListener3
  implements SeekBar.OnSeekBarChangeListener
{
  final WorldCupActivity activity;

  SeekBarListener3(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    // Only user-made changes seek; calls that pass fromUser false are ignored.
    if (paramBoolean)
    {
      LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
      // The buffering panel is shown only while the video plays and the panel is currently GONE
      // (8), so a panel that is already visible is left as it is.
      if ((localLinearLayout != null) && (this.activity.videoView.isPlaying()) && (localLinearLayout.getVisibility() == 8))
      {
        ProgressBar localProgressBar = (ProgressBar)this.activity.findViewById(R.id.loading_progress);
        if (localProgressBar != null)
          localProgressBar.setVisibility(0);
        localLinearLayout.setVisibility(0);
        TextView localTextView = (TextView)this.activity.findViewById(R.id.request_resourcename);
        if (localTextView != null)
          localTextView.setText("缓冲 ...");
      }
      this.activity.showControllers();
      if (this.activity.isPlaying)
        this.activity.scheduleHideControllers();
      this.activity.seekBar.requestFocus();
      // paramInt is in milliseconds, because PreparedListener3 sets the bar's max to the video
      // duration.
      this.activity.videoView.seekTo(paramInt);
    }
  }

  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    // Messages 0 and 1 stay cancelled while the thumb is held.
    this.activity.handler.removeMessages(0);
    this.activity.handler.removeMessages(1);
  }

  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    // After release, message 1 fires 5000 ms later.
    this.activity.handler.sendEmptyMessageDelayed(1, 5000L);
  }
}
