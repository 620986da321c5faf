/*
 * Toggles play and pause for a given image button. activity.isPlaying holds the state, and it is
 * flipped at the end of each click.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class PlayPauseButtonListener implements View.OnClickListener {
	final ImageButton button;
	final KSNewsActivity activity;
	
	PlayPauseButtonListener(final KSNewsActivity a, final ImageButton bt) {
		this.activity = a;
		this.button = bt;
	}

	public final void onClick(final View _v) {
		if (!activity.isPlaying) {
			activity.videoView.start();
			button.setImageResource(R.drawable.videoplayer_controller_pause_bg_bak);
			// Starting playback begins the message 0 loop if none is queued.
			if (!activity.controlsHandler.hasMessages(0))
				activity.controlsHandler.sendEmptyMessage(0);
		} else {
			activity.videoView.pause();
			button.setImageResource(R.drawable.videoplayer_controller_play_bg_bak);
			// Pausing removes any queued messages 0 and 1.
			activity.controlsHandler.removeMessages(0);
			activity.controlsHandler.removeMessages(1);
			LinearLayout loadingProgress = (LinearLayout) activity
					.findViewById(R.id.loading_progress_middle);
			if (loadingProgress != null) {
				// The pause panel is shown only if the player really stopped. It sets the pause
				// text and hides the spinner, and each step is skipped if its view is missing.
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
		// The flag flips after either branch, so it tracks the requested state rather than one
		// read back from the player.
		activity.isPlaying = !activity.isPlaying;
	}
}
