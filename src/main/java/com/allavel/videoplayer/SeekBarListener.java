package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * Seeks when the user moves the seek bar, and stops the progress loop meanwhile so it does not
 * fight the drag.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final CloudPushPlayerV4Activity activity;

	SeekBarListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// While the user drags, progress updates would move the bar back to the playing
			// position.
			activity.controlHandler.removeMessages(0);
			if (activity.isDirty) {
				LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
				// The panel is shown only while playing and hidden, so repeated drag steps do not
				// reset its text.
				if (loadingLayout != null && activity.videoView.isPlaying() && loadingLayout.getVisibility() == View.GONE) {
					loadingLayout.setVisibility(View.VISIBLE);
					TextView statusText = (TextView) activity.findViewById(R.id.request_resourcename);
					if (statusText != null) {
						statusText.setText("缓冲 ...");
					}
				}
			}
			activity.showController();
			activity.seekBar.requestFocus();
			// progress is in ms: the seek bar maximum is the duration.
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
		// Only the hide (message 1) is scheduled here; this listener does not requeue the progress
		// loop.
		activity.controlHandler.sendEmptyMessageDelayed(1, 5000);
	}
}
