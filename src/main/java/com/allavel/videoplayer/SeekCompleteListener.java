/*
 * Finishes a seek for either player activity, chosen by the constructor that ran. It sends message
 * 0 to that activity's handler if none is queued, hides the loading indicator once the player is
 * playing, and returns focus to the seek bar while clearing the seeking flag. Depending on
 * playing, it then schedules hiding the controls or pauses.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

final class SeekCompleteListener
  implements MediaPlayer.OnSeekCompleteListener
{
  final VideoPlayerSWActivity activity;
  VideoPlayerSWActivity_tcl tclActivity;

  SeekCompleteListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  SeekCompleteListener(VideoPlayerSWActivity_tcl activity) {
    this.activity = null;
    this.tclActivity = activity;
  }

  @Override
  public final void onSeekComplete(MediaPlayer paramMediaPlayer)
  {
    if (this.tclActivity != null) {
      onSeekComplete(this.tclActivity, paramMediaPlayer);
      return;
    }
    // The hasMessages check keeps a second message 0 from being queued while one is still pending.
    if (!this.activity.handler2.hasMessages(0))
      this.activity.handler2.sendEmptyMessage(0);
    LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
    // The indicator stays up if the player is not playing yet after the seek.
    if ((localLinearLayout != null) && (paramMediaPlayer.isPlaying()))
      localLinearLayout.setVisibility(8);
    if (this.activity.seeking)
    {
      this.activity.seekBar.requestFocus();
      VideoPlayerSWActivity.stopSeeking(this.activity);
    }
    if (this.activity.playing)
      this.activity.scheduleHideControls();
    // Pausing here keeps the player in line with a false playing flag after the seek.
    if (!this.activity.playing)
      this.activity.videoView.pause();
  }

  /**
   * VideoPlayerSWActivity_tcl: the same steps with its own handler and flags.
   */
  private void onSeekComplete(VideoPlayerSWActivity_tcl tclActivity, MediaPlayer mediaPlayer)
  {
    if (!tclActivity.handler3.hasMessages(0))
      tclActivity.handler3.sendEmptyMessage(0);
    LinearLayout loadingLayout = (LinearLayout)tclActivity.findViewById(R.id.loading_progress_middle);
    if ((loadingLayout != null) && (mediaPlayer.isPlaying()))
      loadingLayout.setVisibility(8);
    if (tclActivity.seekingFlag)
    {
      tclActivity.seekBar.requestFocus();
      VideoPlayerSWActivity_tcl.clearSeekingFlag(tclActivity);
    }
    if (tclActivity.playing)
      tclActivity.scheduleHideController();
    else
      tclActivity.videoView.pause();
  }
}
