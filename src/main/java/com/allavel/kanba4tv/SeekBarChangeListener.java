/*
 * Couples the seek bar to the video view of KanbaNewActivity: user drags seek the video, while
 * touch start and stop manage the messages queued on controlHandler.
 */
package com.allavel.kanba4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * Seeking pauses the progress tick and auto-hide while dragging and resumes auto-hide afterwards.
 */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final KanbaNewActivity activity;

	SeekBarChangeListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set by code (fromUser false) is ignored, so moving the bar to follow playback
		// never seeks.
		if (fromUser) {
			LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
			// The loading overlay is shown only while the video plays and the overlay is hidden,
			// so later drag steps do not set it again.
			if (loadingLayout != null && activity.videoView.isPlaying()
					&& loadingLayout.getVisibility() == View.GONE) {
				ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
				loadingLayout.setVisibility(View.VISIBLE);
				TextView resourceName = (TextView) activity.findViewById(R.id.request_resourcename);
				if (resourceName != null) {
					resourceName.setText("缓冲 ...");
				}
			}
			activity.showController();
			if (activity.isPlaying) {
				activity.scheduleHideController();
			}
			activity.seekBar.requestFocus();
			// Progress is passed unchanged, so the bar's max must be in the units seekTo expects.
			activity.videoView.seekTo(progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		activity.controlHandler.removeMessages(0);
		activity.controlHandler.removeMessages(1);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Only message 1 is queued again, after 5000 ms; message 0, removed at touch start, is not
		// re-sent here.
		activity.controlHandler.sendEmptyMessageDelayed(1, 5000L);
	}
}
