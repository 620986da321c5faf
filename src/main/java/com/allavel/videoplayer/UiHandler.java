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
 * UI handler of VideoPlayer4AliActivity: message 0 updates the progress every 500 ms, 1 hides the
 * controller, 9 shows its text as a toast and 12 closes the settings dialog.
 */
final class UiHandler extends Handler {
	final VideoPlayer4AliActivity activity;

	UiHandler(VideoPlayer4AliActivity activity) {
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
						TextView statusText = (TextView) activity.findViewById(R.id.request_resourcename);
						if (statusText != null) {
							statusText.setText("缓冲 " + activity.videoView.getBufferPercentage() + "%");
						}
					}
				}
				// Live streams (skipSavePosition) show no progress.
				if (!activity.skipSavePosition) {
					int position = activity.videoView.getCurrentPosition();
					activity.seekBar.setProgress(position);
					// The buffered range is not drawn; secondary progress is reset on every tick.
					activity.seekBar.setSecondaryProgress(0);
					// Worked example: position 3725000 ms gives 3725 s and 62 min, shown as
					// "01:02:05".
					int seconds = position / 1000;
					int minutes = seconds / 60;
					activity.hasPlayedText.setText(String.format("%02d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60));
					// The duration is read while the seek bar has no maximum yet.
					if (activity.seekBar.getMax() <= 0) {
						int duration = activity.videoView.getDuration();
						activity.seekBar.setMax(duration);
						int durationSeconds = duration / 1000;
						int durationMinutes = durationSeconds / 60;
						activity.durationText.setText(String.format("%02d:%02d:%02d", durationMinutes / 60, durationMinutes % 60, durationSeconds % 60));
					}
					// Skipping the closing part applies only to the last segment.
					if (AppSettings.isSkipPreambles(activity.activityContext) && activity.playIndex == activity.playList.size() - 1) {
						// The intent extra is only a fallback; the current source's value replaces
						// it whenever a source is set. The value is in seconds.
						int videoEnd = activity.getIntent().getIntExtra("videoend", 0);
						if (activity.currentSource != null) {
							videoEnd = activity.currentSource.getVideoEnd();
						}
						Logger.debug(activity.logTag2, "videoend = " + videoEnd);
						// Seconds left: a duration of 2700000 ms at second 2640 leaves 60. With
						// videoEnd 60 or less there is no skip, and with videoEnd 0 there is never
						// one.
						int remaining = activity.videoView.getDuration() / 1000 - seconds;
						if (remaining > 0 && remaining < videoEnd) {
							Toast.makeText(activity.activityContext, "即将跳过片尾", Toast.LENGTH_SHORT).show();
							// Returning without posting message 0 again ends the 500 ms loop. The
							// player is released before the activity finishes or moves on.
							removeMessages(0);
							activity.videoView.release();
							// Without auto-play of the next episode the player finishes here.
							if (!activity.preparing) {
								if (activity.getIntent().getBooleanExtra("autoPlay4shaoerMusic", false)) {
									// -1 is RESULT_OK.
									activity.setResult(-1);
								} else {
									if (activity.getIntent().getIntExtra("assetType", 0) == 10) {
										activity.completed = true;
									}
									Toast.makeText(activity.activityContext, "播放完毕", Toast.LENGTH_SHORT).show();
								}
								activity.finish();
								return;
							}
							activity.playNext();
							return;
						}
					}
				}
				// Re-posts itself; the loop stops only through removeMessages(0) or the skip path
				// above, which returns.
				sendEmptyMessageDelayed(0, 500);
				break;
			}
			case 1:
				// The controller stays visible while the user has paused playback.
				if (!activity.pausedByUser) {
					activity.hideController();
				}
				break;
			case 9:
				// message.obj must hold a String, or the cast throws.
				Toast.makeText(activity.getApplication(), (String) message.obj, Toast.LENGTH_LONG).show();
				break;
			case 12:
				// The dialog is not dismissed once the activity is finishing.
				if (activity.settingDialog != null && !activity.isFinishing()) {
					activity.settingDialog.dismiss();
				}
				break;
			default:
				break;
		}
		super.handleMessage(message);
	}
}
