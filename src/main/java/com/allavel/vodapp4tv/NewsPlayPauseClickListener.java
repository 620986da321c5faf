/*
 * Toggles news playback from the main controller play button. Starting playback swaps to the pause
 * image, reschedules hiding the controller and posts message 0 if it is not queued. Pausing keeps
 * the controller shown, removes messages 0 and 1, and shows the loading layout as a paused label
 * without its progress bar.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class NewsPlayPauseClickListener implements View.OnClickListener {

	final KSNews4SWActivity activity;

	NewsPlayPauseClickListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if (!activity.playing) {
			activity.videoView.start();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.scheduleControllerHide();
			if (!activity.uiHandler.hasMessages(0)) {
				activity.uiHandler.sendEmptyMessage(0);
			}
		} else {

			activity.videoView.pause();
			activity.showController();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			activity.uiHandler.removeMessages(0);
			activity.uiHandler.removeMessages(1);
			LinearLayout loadingLayout = (LinearLayout) activity
					.findViewById(R.id.loading_progress_middle);
			if (loadingLayout != null) {
				if (!activity.videoView.isPlaying()) {
					loadingLayout.setVisibility(View.VISIBLE);
					TextView titleText = (TextView) activity
							.findViewById(R.id.request_resourcename);
					if (titleText != null) {
						titleText.setText("暂停中");
						ProgressBar pb = (ProgressBar) activity
								.findViewById(R.id.loading_progress);
						if (pb != null)
							pb.setVisibility(View.GONE);
					}

				}
			}

		}

		// Flipped after either branch, so playing matches the action just taken.
		activity.playing = !activity.playing;
		
	}

}
