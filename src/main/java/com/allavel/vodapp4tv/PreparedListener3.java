/*
 * Runs once WorldCupActivity's media is prepared. Outside fullscreen it swaps the loading panel
 * for the info panel. It then shows the asset name, re-arms the auto-play timer, applies any
 * resume position, and sets the seek bar range and total-time label from the duration. The play
 * button is re-enabled and message 0 sent only when wasPlayingOnPause is set.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;

final class PreparedListener3
  implements MediaPlayer.OnPreparedListener
{
  final WorldCupActivity activity;

  PreparedListener3(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    Logger.debug("WorldCupActivity", "setOnPreparedListener--");
    if (!this.activity.isFullScreen)
    {
      LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
      if (localLinearLayout != null)
        localLinearLayout.setVisibility(8);
    }
    if (!this.activity.isFullScreen)
    {
      View localView = this.activity.findViewById(R.id.VideoView01_inforl);
      if (localView != null)
        localView.setVisibility(0);
    }
    this.activity.updateStatusViews();
    // The description is used when the title is null, and the chosen text is parsed as HTML.
    String localObject1 = this.activity.currentAsset.getTitle() == null ? this.activity.currentAsset.getDescription() : this.activity.currentAsset.getTitle();
    if (this.activity.videoNameView != null)
      this.activity.videoNameView.setText(Html.fromHtml(localObject1));
    if (this.activity.durationView != null)
    {
      if (!this.activity.isFullScreen)
        this.activity.durationView.setVisibility(0);
      else
        this.activity.durationView.setVisibility(8);
    }
    // Message 113 is re-armed for 5000 ms only when the video view does not hold focus; removing
    // it first keeps a single pending copy.
    if ((this.activity.autoPlayPending) && (!this.activity.videoView.isFocused()))
    {
      if (this.activity.handler.hasMessages(113))
        this.activity.handler.removeMessages(113);
      this.activity.handler.sendEmptyMessageDelayed(113, 5000L);
    }
    // Only a positive resumePosition causes a seek; 0 leaves the position as it is.
    if (this.activity.resumePosition > 0)
      this.activity.videoView.seekTo(this.activity.resumePosition);
    // The duration in milliseconds becomes the seek bar max, so progress values can be passed
    // straight to seekTo.
    int i = this.activity.videoView.getDuration();
    Logger.info("onCompletion", "" + i);
    this.activity.seekBar.setMax(i);
    // For example, 3725000 ms gives j=3725 s, k=62 min, m=1 h, n=5 s and i1=2 min, shown as
    // 01:02:05.
    int j = i / 1000;
    int k = j / 60;
    int m = k / 60;
    int n = j % 60;
    int i1 = k % 60;
    this.activity.totalTimeView.setText(String.format("%02d:%02d:%02d", Integer.valueOf(m), Integer.valueOf(i1), Integer.valueOf(n)));
    // Without this flag the button keeps its current state and message 0 is not sent.
    if (this.activity.wasPlayingOnPause)
    {
      this.activity.playButton.setEnabled(true);
      this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
      this.activity.handler.sendEmptyMessage(0);
    }
  }
}
