/*
 * Handles seek bar drags for KanbaNew4SWActivity. On a user change it shows the buffering overlay
 * if the video is playing and the overlay is hidden, shows the controls, reschedules their hiding
 * and seeks. Touch start removes queued messages 0 and 1, and touch end posts message 1 after 5
 * seconds.
 */
package com.allavel.kanba4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final KanbaNew4SWActivity activity;

	PlayerSeekBarListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made in code arrive with fromUser false and are ignored, so progress refreshes
		// never trigger a seek.
		if (fromUser) {
			LinearLayout loadingProgress = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
			if ((loadingProgress != null) && (activity.videoView.isPlaying())) {
				// 8 is View.GONE and 0 is View.VISIBLE.
				if (loadingProgress.getVisibility() == 8) {
					ProgressBar pb = (ProgressBar) activity.findViewById(R.id.loading_progress);
					if (pb != null) {
						pb.setVisibility(View.VISIBLE);
					}
					loadingProgress.setVisibility(0);
					TextView resourceNameView = (TextView) activity.findViewById(R.id.request_resourcename);
					if (resourceNameView != null) {
						resourceNameView.setText("缓冲 ...");
					}
				}
			}

			activity.showControls();

			if (activity.isPlaying) {
				activity.scheduleHideControls();
			}

			activity.seekBar.requestFocus();
			// The progress value, in seek bar units, is passed straight through as the seek
			// position.
			activity.videoView.seekTo(progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		activity.messageHandler.removeMessages(0);
		activity.messageHandler.removeMessages(1);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		activity.messageHandler.sendEmptyMessageDelayed(1, 5000L);
	}
}
