/*
 * Seeks the news video as the user drags the seek bar. Touch start removes messages 0 and 1 from
 * the handler, and touch end posts message 1 after 5 seconds. Each user change seeks to the
 * progress value, first showing a buffering layout if the video is playing and the layout is
 * hidden.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

final class NewsSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final KSNews4SWActivity activity;

	NewsSeekBarListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress set by code is ignored, so only changes made by the user lead to a seek.
		if (fromUser) {
			LinearLayout loadingLayout = (LinearLayout) activity
					.findViewById(R.id.loading_progress_middle);
			if (loadingLayout != null && activity.videoView.isPlaying()) {
				if (loadingLayout.getVisibility() == View.GONE) {
					ProgressBar pb = (ProgressBar) activity
							.findViewById(R.id.loading_progress);
					if (pb != null)
						pb.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.VISIBLE);

					TextView titleText = (TextView) activity
							.findViewById(R.id.request_resourcename);

					if (titleText != null) {

						titleText.setText("缓冲 ...");

					}
				}
			}

			activity.showController();
			// The controller hides on a timer only while playing; when paused it stays up.
			if (activity.playing) {
				activity.scheduleControllerHide();
			}

			activity.seekBar.requestFocus();
			// seekTo takes milliseconds, so the progress value is used as a time in ms.
			activity.videoView.seekTo(progress);

		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.uiHandler.removeMessages(0);
		activity.uiHandler.removeMessages(1);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.uiHandler.sendEmptyMessageDelayed(1, 5000);
		
	}

}
