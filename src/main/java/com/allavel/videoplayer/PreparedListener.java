package com.allavel.videoplayer;

import android.widget.LinearLayout;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/**
 * Called once the player has loaded the current segment; restores layout, duration display and
 * resume position, then starts playback.
 */
final class PreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final VideoPlayerSWActivity activity;

  PreparedListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
    // The loading indicator stays visible while the activity still needs a refresh.
    if ((localLinearLayout != null) && (!this.activity.needRefresh))
      localLinearLayout.setVisibility(8);
    // Scale mode 0 is used in fullscreen and 1 otherwise; the same pairing appears in the
    // buffering listener.
    if (this.activity.fullscreen)
      this.activity.applyScaleMode(0);
    else
      this.activity.applyScaleMode(1);
    if (this.activity.controllerVisible)
      this.activity.showControls();
    // Duration is in milliseconds and is cast to int, so it also serves as the seek bar maximum.
    int i = (int)this.activity.videoView.getDuration();
    Logger.debug("onCompletion", "" + i);
    this.activity.seekBar.setMax(i);
    // Example: 3725000 ms gives 3725 s, 62 min, 1 h, so the label reads "01:02:05".
    int j = i / 1000;
    int k = j / 60;
    int m = k / 60;
    int n = j % 60;
    int i1 = k % 60;
    this.activity.durationView.setText(String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(m), Integer.valueOf(i1), Integer.valueOf(n) }));
    // When progress is not saved, seeking is turned off.
    if (this.activity.skipSaveProgress)
      this.activity.seekBar.setEnabled(false);
    // Skip the opening part of the first segment when the setting is on
    if ((AppSettings.isSkipPreambles(this.activity.activityContext)) && (this.activity.currentEpg != null) && (this.activity.currentEpg.getVideoStart() > 0) && (this.activity.playIndex == 0) && (this.activity.playedTime < this.activity.currentEpg.getVideoStart() * 1000))
    {
      Logger.info(this.activity.logTag3, "videostart = " + this.activity.currentEpg.getVideoStart());
      // Skip length is in seconds and playedTime is in milliseconds, so 90 s becomes 90000.
      this.activity.playedTime = (this.activity.currentEpg.getVideoStart() * 1000);
      VideoPlayerSWActivity.sendStatusMessage(this.activity, "已跳过片头,为您节约了" + this.activity.currentEpg.getVideoStart() + "秒生命");
    }
    // A resume point beyond the known duration is dropped and playback starts from zero.
    if ((this.activity.playedTime > 0) && (this.activity.playedTime <= this.activity.videoView.getDuration()))
      this.activity.videoView.seekTo(this.activity.playedTime);
    else
      this.activity.playedTime = 0;
    this.activity.videoView.start();
    this.activity.playButton.setEnabled(true);
    this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
    if (this.activity.playing)
      this.activity.scheduleHideControls();
    // Message 0 on handler2 is also posted after a seek completes.
    this.activity.handler2.sendEmptyMessage(0);
  }
}
