/*
 * Play/pause toggle for the World Cup player, bound to one specific ImageButton. It starts or
 * pauses videoView according to the shared isPlaying flag, swaps the button's icon and manages
 * handler messages 0 and 1. On pause it also shows the loading_progress_middle panel as a pause
 * indicator, with a status text and the spinner hidden.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ImageButtonPlayPauseListener
  implements View.OnClickListener
{
  final WorldCupActivity activity;
  final ImageButton button;

  ImageButtonPlayPauseListener(WorldCupActivity paramWorldCupActivity, ImageButton paramImageButton)
  {
    this.activity = paramWorldCupActivity;
    this.button = paramImageButton;
  }

  public final void onClick(View paramView)
  {
    if (!this.activity.isPlaying)
    {
      this.activity.videoView.start();
      this.button.setImageResource(R.drawable.videoplayer_controller_pause_bg_bak);
      // Message 0 is queued only if none is pending, which avoids a duplicate.
      if (!this.activity.handler.hasMessages(0))
        this.activity.handler.sendEmptyMessage(0);
    }
    else
    {
      this.activity.videoView.pause();
      this.button.setImageResource(R.drawable.videoplayer_controller_play_bg_bak);
      // Pending messages 0 and 1 are both dropped, so neither runs while playback is paused.
      this.activity.handler.removeMessages(0);
      this.activity.handler.removeMessages(1);
      LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
      // The panel is shown (VISIBLE, 0) only if the view reports it is not playing after pause().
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
    // The flag is flipped last, after both branches have read the old value. It flips on every
    // click, whatever start or pause actually did.
    this.activity.isPlaying = (!this.activity.isPlaying);
  }
}
