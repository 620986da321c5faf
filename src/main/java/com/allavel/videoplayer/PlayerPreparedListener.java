package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

/**
 * Called once the player has loaded the current segment; restores layout, duration display and
 * resume position, then starts playback.
 */
final class PlayerPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final VideoPlayerV4Activity activity;
  VideoPlayer4AliActivity aliActivity;

  PlayerPreparedListener(VideoPlayerV4Activity activity)
  {
    this.activity = activity;
  }

  PlayerPreparedListener(VideoPlayer4AliActivity activity) {
    this.activity = null;
    this.aliActivity = activity;
  }

  @Override
  public final void onPrepared(MediaPlayer paramMediaPlayer)
  {
    if (this.aliActivity != null) {
      onPrepared(this.aliActivity);
      return;
    }
    LinearLayout localLinearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
    // The loading indicator stays visible while the activity still needs a refresh.
    if ((localLinearLayout != null) && (!this.activity.requestPending))
      localLinearLayout.setVisibility(8);
    // Scale mode 0 is used in fullscreen and 1 otherwise; the same pairing appears in the
    // buffering listener.
    if (this.activity.fullscreen)
      this.activity.applyScale(0);
    else
      this.activity.applyScale(1);
    if (this.activity.controlsVisible)
      this.activity.showControls();
    // Duration is in milliseconds and is cast to int, so it also serves as the seek bar maximum.
    int i = this.activity.videoView.getDuration();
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
    if (this.activity.closing)
      this.activity.seekBar.setEnabled(false);
    // Skip the opening part of the first segment when the setting is on
    if ((AppSettings.isSkipPreambles(this.activity.context)) && (this.activity.currentSource != null) && (this.activity.currentSource.getVideoStart() > 0) && (this.activity.currentIndex3 == 0) && (this.activity.playedPosition < this.activity.currentSource.getVideoStart() * 1000))
    {
      Logger.info(this.activity.logTag5, "videostart = " + this.activity.currentSource.getVideoStart());
      // Skip length is in seconds and playedTime is in milliseconds, so 90 s becomes 90000.
      this.activity.playedPosition = (this.activity.currentSource.getVideoStart() * 1000);
      VideoPlayerV4Activity.postStatusMessage(this.activity, "已跳过片头,为您节约了" + this.activity.currentSource.getVideoStart() + "秒生命");
    }
    // A resume point beyond the known duration is dropped and playback starts from zero.
    if ((this.activity.playedPosition > 0) && (this.activity.playedPosition <= this.activity.videoView.getDuration()))
      this.activity.videoView.seekTo(this.activity.playedPosition);
    else
      this.activity.playedPosition = 0;
    this.activity.videoView.start();
    this.activity.playButton.setEnabled(true);
    this.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
    if (this.activity.playing)
      this.activity.scheduleHide();
    // Message 0 on handler4 is also posted after a seek completes.
    this.activity.handler4.sendEmptyMessage(0);
  }

  /**
   * VideoPlayer4AliActivity: startPlayback has already moved playedTime past a skipped preamble.
   */
  private void onPrepared(VideoPlayer4AliActivity aliActivity) {
    LinearLayout loadingLayout = (LinearLayout) aliActivity.findViewById(R.id.loading_progress_middle);
    if (loadingLayout != null && !aliActivity.seekPending)
      loadingLayout.setVisibility(View.GONE);
    if (aliActivity.fullScreen)
      aliActivity.applyScaleMode(0);
    else
      aliActivity.applyScaleMode(1);
    if (aliActivity.controllerVisible)
      aliActivity.showController();
    int duration = aliActivity.videoView.getDuration();
    aliActivity.seekBar.setMax(duration);
    int seconds = duration / 1000;
    int minutes = seconds / 60;
    aliActivity.durationText.setText(String.format("%02d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60));
    if (aliActivity.skipSavePosition)
      aliActivity.seekBar.setEnabled(false);
    if (aliActivity.playedTime > 0 && aliActivity.playedTime <= duration)
      aliActivity.videoView.seekTo(aliActivity.playedTime);
    else
      aliActivity.playedTime = 0;
    aliActivity.videoView.start();
    aliActivity.playButton.setEnabled(true);
    aliActivity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
    if (aliActivity.autoHideEnabled)
      aliActivity.scheduleHideController();
    aliActivity.uiHandler.sendEmptyMessage(0);
  }
}
