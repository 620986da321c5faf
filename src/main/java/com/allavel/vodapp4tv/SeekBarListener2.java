/*
 * Drives seeking from WorldCup4SWActivity's seek bar. Touching the bar removes messages 0 and 1.
 * Each change the user makes shows a buffering overlay and seeks the video to that millisecond
 * position. Releasing the bar sends message 1 after 5 seconds.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
	final WorldCup4SWActivity activity;

	SeekBarListener2(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Progress set by code (fromUser false) is ignored, so updating the bar during playback
		// never causes a seek here.
		if (!flag) {
			return;
		}
		LinearLayout linearlayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
		// The overlay is shown only while the video is playing and only if it is currently hidden.
		if (linearlayout != null && activity.videoView.isPlaying()
				&& linearlayout.getVisibility() == View.GONE) {
			ProgressBar progressbar = (ProgressBar) activity.findViewById(R.id.loading_progress);
			if (progressbar != null) {
				progressbar.setVisibility(0);
			}
			linearlayout.setVisibility(0);
			TextView textview = (TextView) activity.findViewById(R.id.request_resourcename);
			if (textview != null) {
				textview.setText("\u7f13\u51B2 ...");
			}
		}
		activity.showControls();
		if (activity.playing) {
			activity.scheduleHideControls();
		}
		activity.seekBar.requestFocus();
		activity.videoView.seekTo(i);
	}

	public final void onStartTrackingTouch(SeekBar seekbar) {
		activity.uiHandler.removeMessages(0);
		activity.uiHandler.removeMessages(1);
	}

	public final void onStopTrackingTouch(SeekBar seekbar) {
		activity.uiHandler.sendEmptyMessageDelayed(1, 5000L);
	}
}
