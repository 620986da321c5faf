package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

/**
 * UI handler of VideoPlayerSWActivity_tcl: message 0 updates the progress every 500 ms, 1 hides
 * the controller, 9 shows its text as a toast and 12 closes the settings dialog.
 */
final class PlaybackHandler3 extends Handler {
	final VideoPlayerSWActivity_tcl activity;

	PlaybackHandler3(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0: {
				LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
				if (loadingLayout != null) {
					// The loading panel shows the buffer percentage while the video is not playing.
					if (activity.videoView.isPlaying()) {
						if (loadingLayout.getVisibility() == View.VISIBLE) {
							loadingLayout.setVisibility(View.GONE);
						}
					} else {
						loadingLayout.setVisibility(View.VISIBLE);
						TextView statusView = (TextView) activity.findViewById(R.id.request_resourcename);
						if (statusView != null) {
							statusView.setText("缓冲 " + activity.videoView.getBufferPercentage() + "%");
						}
					}
				}
				// Live streams (exitingFlag) show no progress.
				if (!activity.exitingFlag) {
					int position = (int) activity.videoView.getCurrentPosition();
					activity.seekBar.setProgress(position);
					activity.seekBar.setSecondaryProgress(0);
					int seconds = position / 1000;
					int minutes = seconds / 60;
					activity.hasPlayedView.setText(String.format("%02d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60));
					// The duration is read while the seek bar has no maximum yet.
					if (activity.seekBar.getMax() <= 0) {
						int duration = (int) activity.videoView.getDuration();
						activity.seekBar.setMax(duration);
						int durationSeconds = duration / 1000;
						int durationMinutes = durationSeconds / 60;
						activity.durationView.setText(String.format("%02d:%02d:%02d", durationMinutes / 60, durationMinutes % 60, durationSeconds % 60));
					}
					// Skipping the closing part applies only to the last segment.
					if (AppSettings.isSkipPreambles(activity.context) && activity.currentIndex2 == activity.playList.size() - 1) {
						int videoEnd = activity.getIntent().getIntExtra("videoend", 0);
						if (activity.currentSource != null) {
							videoEnd = activity.currentSource.getVideoEnd();
						}
						Logger.log(activity.logTag4, "videoend = " + videoEnd);
						long remaining = activity.videoView.getDuration() / 1000L - seconds;
						if (remaining > 0L && remaining < videoEnd) {
							Toast.makeText(activity.context, "即将跳过片尾", Toast.LENGTH_SHORT).show();
							removeMessages(0);
							activity.videoView.stopPlayback();
							// Without auto-play of the next episode the player finishes here.
							if (!activity.completedFlag) {
								if (activity.getIntent().getBooleanExtra("autoPlay4shaoerMusic", false)) {
									activity.setResult(-1);
								} else {
									if (activity.getIntent().getIntExtra("assetType", 0) == 10) {
										VideoPlayerSWActivity_tcl.setFinished(activity);
									}
									Toast.makeText(activity.context, "播放完毕", Toast.LENGTH_SHORT).show();
								}
								activity.finish();
								return;
							}
							VideoPlayerSWActivity_tcl.startBackgroundTask(activity);
							return;
						}
					}
				}
				sendEmptyMessageDelayed(0, 500);
				break;
			}
			case 1:
				// The controller stays visible while the user has paused playback.
				if (!activity.pausedFlag) {
					activity.hideController();
				}
				break;
			case 9:
				Toast.makeText(activity.getApplication(), (String) message.obj, Toast.LENGTH_LONG).show();
				break;
			case 12:
				if (activity.settingsDialog != null && !activity.isFinishing()) {
					activity.settingsDialog.dismiss();
				}
				break;
			default:
				break;
		}
		super.handleMessage(message);
	}
}
