/*
 * Toggles play and pause for the activity's own playButton. Unlike the button-based version, it
 * starts the controls hide timer when playback starts and shows the controls when paused.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class PlayPauseListener implements View.OnClickListener {
	final KSNewsActivity activity;
	
	PlayPauseListener(final KSNewsActivity a) {
		this.activity = a;
	}

	public final void onClick(final View v) {
		if (!activity.isPlaying) {
			activity.videoView.start();
			activity.playButton
					.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			// On play, the hide timer is started and the message 0 loop begins if absent.
			activity.scheduleHideControls();
			if (!activity.controlsHandler.hasMessages(0))
				activity.controlsHandler.sendEmptyMessage(0);
		} else {
			activity.videoView.pause();
			// On pause, the controls stay shown and messages 0 and 1 are cleared.
			activity.showControls();
			activity.playButton
					.setImageResource(R.drawable.videoplayer_controller_play_bg);
			activity.controlsHandler.removeMessages(0);
			activity.controlsHandler.removeMessages(1);
			LinearLayout loadingProgress = (LinearLayout) activity
					.findViewById(R.id.loading_progress_middle);
			if (loadingProgress != null) {
				// The panel with the pause text and hidden spinner appears only when the player
				// reports it is not playing.
				if (!activity.videoView.isPlaying()) {
					loadingProgress.setVisibility(View.VISIBLE);
					TextView resourceName = (TextView) activity
							.findViewById(R.id.request_resourcename);

					if (resourceName != null) {
						resourceName.setText("暂停中");
						ProgressBar progressBar = (ProgressBar) activity
								.findViewById(R.id.loading_progress);
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		// The flag flips whichever branch ran, so the next click takes the other branch.
		activity.isPlaying = !activity.isPlaying;
	}
}
