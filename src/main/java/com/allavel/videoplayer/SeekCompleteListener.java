package com.allavel.videoplayer;

import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/**
 * After a seek, restarts the handler2 message 0 loop and hides the loading indicator once playback
 * is running.
 */
final class SeekCompleteListener
  implements MediaPlayer.OnSeekCompleteListener
{
  final VideoPlayerSWActivity activity;

  SeekCompleteListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void onSeekComplete(MediaPlayer paramMediaPlayer)
  {
    // The hasMessages check keeps a second message 0 from being queued alongside one that is
    // already pending.
    if (!this.activity.handler2.hasMessages(0))
      this.activity.handler2.sendEmptyMessage(0);
    LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
    if ((localLinearLayout != null) && (paramMediaPlayer.isPlaying()))
      localLinearLayout.setVisibility(8);
    if (this.activity.seeking)
    {
      this.activity.seekBar.requestFocus();
      VideoPlayerSWActivity.afterSeek(this.activity);
    }
    if (this.activity.playing)
      this.activity.scheduleHideControls();
    // A seek may resume playback, so the player is paused again when the activity is not in
    // playing state.
    if (!this.activity.playing)
      this.activity.videoView.pause();
  }
}
