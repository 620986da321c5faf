/*
 * Connects the seek bar to the player. Dragging seeks the video. Touching the bar removes messages
 * 0 and 1, and releasing it queues message 1 after 5000 ms.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final KSNewsActivity activity;
	
	SeekBarListener(final KSNewsActivity a) {
		this.activity = a;
	}

	public final void onProgressChanged(final SeekBar _sb, final int progress,
			final boolean fromUser) {
		// Progress set by code is ignored, so only user moves cause a seek.
		if (fromUser) {
			LinearLayout loadingProgress = (LinearLayout) activity
					.findViewById(R.id.loading_progress_middle);
			if (loadingProgress != null) {
				// The buffering panel and spinner are shown only while playing and only if the
				// panel is hidden, so repeated events do not redo it.
				if (activity.videoView.isPlaying()) {
					if (loadingProgress.getVisibility() == View.GONE) {
						ProgressBar progressBar = (ProgressBar) activity
								.findViewById(R.id.loading_progress);
						if (progressBar != null) {
							progressBar.setVisibility(View.VISIBLE);
						}
						loadingProgress.setVisibility(View.VISIBLE);
						TextView resouceName = (TextView) activity
								.findViewById(R.id.request_resourcename);

						if (resouceName != null) {
							resouceName.setText("缓冲 ...");
						}
					}
				}
			}
			activity.showControls();
			// The hide timer runs only while playing, so the controls stay up during a pause.
			if (activity.isPlaying) {
				activity.scheduleHideControls();
			}
			activity.seekBar.requestFocus();
			// Progress is passed straight to seekTo. PreparedListener sets the bar's max to the
			// duration in ms, so the units match.
			activity.videoView.seekTo(progress);
		}
	}

	public final void onStartTrackingTouch(final SeekBar _sb) {
		activity.controlsHandler.removeMessages(0);
		activity.controlsHandler.removeMessages(1);
	}

	public final void onStopTrackingTouch(final SeekBar _sb) {
		activity.controlsHandler.sendEmptyMessageDelayed(1, 5000L);
	}
}
