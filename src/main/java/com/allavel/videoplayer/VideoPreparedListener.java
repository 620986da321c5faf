package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/**
 * Called once the current segment is loaded: restores the scale mode, the duration display and the
 * resume position, then starts playback.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerSWActivity_tcl activity;

	VideoPreparedListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
		// The loading panel stays up while a silent resume (loadingFlag) is still seeking.
		if (loadingLayout != null && !activity.loadingFlag) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (activity.fullscreen) {
			activity.applyScale(0);
		} else {
			activity.applyScale(1);
		}
		if (activity.controlsVisible) {
			activity.showController();
		}
		// The cast keeps durations up to Integer.MAX_VALUE ms, about 24.8 days. Before preparation
		// VitamioVideoView reports -1.
		int duration = (int) activity.videoView.getDuration();
		activity.seekBar.setMax(duration);
		int seconds = duration / 1000;
		int minutes = seconds / 60;
		// Example: 3725000 ms gives 3725 s and 62 min, shown as "01:02:05".
		activity.durationView.setText(String.format("%02d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60));
		// Live streams cannot be sought.
		if (activity.exitingFlag) {
			activity.seekBar.setEnabled(false);
		}
		// Skip the opening part of the first segment when the setting is on.
		if (AppSettings.isSkipPreambles(activity.context) && activity.currentSource != null
				&& activity.currentSource.getVideoStart() > 0 && activity.currentIndex2 == 0
				&& activity.playedTime < activity.currentSource.getVideoStart() * 1000) {
			Logger.log(activity.logTag4, "videostart = " + activity.currentSource.getVideoStart());
			activity.playedTime = activity.currentSource.getVideoStart() * 1000;
			VideoPlayerSWActivity_tcl.sendPlayMessage(activity, "已跳过片头,为您节约了" + activity.currentSource.getVideoStart() + "秒生命");
		}
		// A resume point beyond the duration is dropped.
		if (activity.playedTime > 0 && activity.playedTime <= activity.videoView.getDuration()) {
			activity.videoView.seekTo(activity.playedTime);
		} else {
			activity.playedTime = 0;
		}
		activity.videoView.start();
		activity.playButton.setEnabled(true);
		activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
		// The controller is hidden automatically only while playing is set.
		if (activity.playing) {
			activity.scheduleHideController();
		}
		activity.handler3.sendEmptyMessage(0);
	}
}
