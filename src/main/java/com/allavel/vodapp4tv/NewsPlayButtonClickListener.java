/*
 * Toggles news playback from a second play/pause button, given as playPauseTag, and swaps its
 * image. Starting playback posts message 0 if it is not queued. Pausing removes messages 0 and 1
 * and, once the video reports it is not playing, shows the loading layout with a paused label and
 * its progress bar hidden. The playing flag is flipped after both branches, so it records the
 * state just requested.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class NewsPlayButtonClickListener implements View.OnClickListener {

	final KSNews4SWActivity activity;
	final ImageButton playPauseTag;

	NewsPlayButtonClickListener(KSNews4SWActivity activity, ImageButton playPauseTag) {
		this.activity = activity;
		this.playPauseTag = playPauseTag;
	}

	@Override
	public void onClick(View v) {
		
		if (!activity.playing) {
			activity.videoView.start();
			playPauseTag.setImageResource(R.drawable.videoplayer_controller_pause_bg_bak);

			if (!activity.uiHandler.hasMessages(0)) {
				activity.uiHandler.sendEmptyMessage(0);
			}
		} else {

			activity.videoView.pause();
			playPauseTag.setImageResource(R.drawable.videoplayer_controller_play_bg_bak);
			activity.uiHandler.removeMessages(0);
			activity.uiHandler.removeMessages(1);
			LinearLayout loadingLayout = (LinearLayout) activity
					.findViewById(R.id.loading_progress_middle);
			if (loadingLayout != null) {
				// The progress bar is hidden so the layout shows only the paused label, not a
				// buffering spinner.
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

		activity.playing = !activity.playing;
		
	}

}
