/*
 * Toggles play and pause of WorldCup4SWActivity's video and keeps the button image, the handler
 * messages and the pause overlay in step with the activity's playing flag.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class PlayPauseClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;
	final ImageButton button;

	PlayPauseClickListener(WorldCup4SWActivity worldcup4swactivity, ImageButton imagebutton) {
		activity = worldcup4swactivity;
		button = imagebutton;
	}

	public final void onClick(View view) {
		// Resuming starts the video and sends message 0 only if none is queued, so two loops never
		// run side by side.
		if (!activity.playing) {
			activity.videoView.start();
			button.setImageResource(R.drawable.videoplayer_controller_pause_bg_bak);
			if (!activity.uiHandler.hasMessages(0)) {
				activity.uiHandler.sendEmptyMessage(0);
			}
		} else {
			// Pausing removes messages 0 and 1. When the player reports that it is not playing,
			// the middle overlay is shown with a fixed text and its spinner is hidden.
			activity.videoView.pause();
			button.setImageResource(R.drawable.videoplayer_controller_play_bg_bak);
			activity.uiHandler.removeMessages(0);
			activity.uiHandler.removeMessages(1);
			LinearLayout linearlayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
			if (linearlayout != null && !activity.videoView.isPlaying()) {
				linearlayout.setVisibility(0);
				TextView textview = (TextView) activity.findViewById(R.id.request_resourcename);
				if (textview != null) {
					textview.setText("\u6682\u505C\u4E2D");
					ProgressBar progressbar = (ProgressBar) activity.findViewById(R.id.loading_progress);
					if (progressbar != null) {
						progressbar.setVisibility(View.GONE);
					}
				}
			}
		}
		// The flag is flipped after the branch, so each branch reads the state from before the
		// click.
		activity.playing = !activity.playing;
	}
}
