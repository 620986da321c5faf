/*
 * Toggles WorldCupActivity playback from its playButton. Resuming plays the video, switches to the
 * pause icon and arms auto-hide. Pausing shows the controllers, switches to the play icon, cancels
 * handler messages 0 and 1, and shows the loading_progress_middle panel with a status text and no
 * spinner.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class PlayPauseClickListener2
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  PlayPauseClickListener2(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    if (!this.activity.isPlaying)
    {
      this.activity.videoView.start();
      this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
      // The controls auto-hide only after resuming; the pause branch calls showControllers
      // instead, so they stay up.
      this.activity.scheduleHideControllers();
      // Message 0 is queued only when none is pending, which avoids duplicates.
      if (!this.activity.handler.hasMessages(0))
        this.activity.handler.sendEmptyMessage(0);
    }
    else
    {
      this.activity.videoView.pause();
      this.activity.showControllers();
      this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
      this.activity.handler.removeMessages(0);
      this.activity.handler.removeMessages(1);
      LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
      // The pause panel appears only if the view reports it is not playing after pause().
      if ((localLinearLayout != null) && (!this.activity.videoView.isPlaying()))
      {
        localLinearLayout.setVisibility(0);
        TextView localTextView = (TextView)this.activity.findViewById(R.id.request_resourcename);
        if (localTextView != null)
        {
          localTextView.setText("暂停中");
          ProgressBar localProgressBar = (ProgressBar)this.activity.findViewById(R.id.loading_progress);
          if (localProgressBar != null)
            localProgressBar.setVisibility(8);
        }
      }
    }
    // isPlaying flips unconditionally at the end, after both branches have read the old value.
    this.activity.isPlaying = (!this.activity.isPlaying);
  }
}
