/*
 * Starts or pauses the list-screen player and keeps the controls, the progress tick (handler
 * message 0) and the pause overlay in step with that choice.
 */
package com.allavel.kanba4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * Toggles playback. isPlaying is flipped at the end, so each branch reads the state from before
 * the click.
 */
final class PlayClickListener implements View.OnClickListener {
	final KanbaNewActivity activity;

	PlayClickListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.isPlaying) {
			activity.videoView.start();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.scheduleHideController();
			// Keeps at most one message 0 queued, so resuming cannot start a second progress tick.
			if (!activity.controlHandler.hasMessages(0)) {
				activity.controlHandler.sendEmptyMessage(0);
			}
		} else {
			activity.videoView.pause();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			// Dropping the pending message 0 stops progress updates while paused.
			activity.controlHandler.removeMessages(0);
			activity.showController();
			// the controls stay visible while paused
			activity.controlHandler.removeMessages(1);
			LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
			// The overlay appears only when the view has really stopped; it shows a pause label in
			// place of the resource name and hides the spinner.
			if (loadingLayout != null && !activity.videoView.isPlaying()) {
				loadingLayout.setVisibility(View.VISIBLE);
				TextView resourceName = (TextView) activity.findViewById(R.id.request_resourcename);
				if (resourceName != null) {
					resourceName.setText("暂停中");
					ProgressBar progress = (ProgressBar) activity.findViewById(R.id.loading_progress);
					if (progress != null) {
						progress.setVisibility(View.GONE);
					}
				}
			}
		}
		// Example: isPlaying false runs the start branch above, then becomes true here.
		activity.isPlaying = !activity.isPlaying;
	}
}
