package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

/**
 * Called once the current section is loaded: restores the scale mode, the duration display and the
 * resume position, then starts playback.
 */
final class PreparedListener2 implements MediaPlayer.OnPreparedListener {
	final CloudPushPlayerV4Activity activity;

	PreparedListener2(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
		// The loading panel stays up while a silent resume (needReload) is still seeking.
		if (loadingLayout != null && !activity.needReload) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (activity.isFullScreen) {
			// Full screen uses scale mode 0 and the windowed view uses mode 1.
			activity.applyVideoScale(0);
		} else {
			activity.applyVideoScale(1);
		}
		if (activity.controllerVisible) {
			activity.showController();
		}
		int duration = activity.videoView.getDuration();
		activity.seekBar.setMax(duration);
		// Durations are in ms. For example, 3725000 gives 3725 s and 62 min, shown as "01:02:05".
		int seconds = duration / 1000;
		int minutes = seconds / 60;
		activity.durationText.setText(String.format("%02d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60));
		// Live streams cannot be sought.
		if (activity.skipSave) {
			activity.seekBar.setEnabled(false);
		}
		// Skip the opening part of the first section when the setting is on.
		if (AppSettings.isSkipPreambles(activity) && activity.currentSource != null
				&& activity.currentSource.getVideoStart() > 0 && activity.playIndex == 0
				&& activity.playedTime < activity.currentSource.getVideoStart() * 1000) {
			Logger.log(activity.logTag, "videostart = " + activity.currentSource.getVideoStart());
			activity.playedTime = activity.currentSource.getVideoStart() * 1000;
			activity.sendVideoUrlMessage("已跳过片头,为您节约了" + activity.currentSource.getVideoStart() + "秒生命");
		}
		// A resume point beyond the duration is dropped.
		if (activity.playedTime > 0 && activity.playedTime <= duration) {
			activity.videoView.seekTo(activity.playedTime);
		} else {
			activity.playedTime = 0;
		}
		activity.videoView.start();
		activity.btnPlay.setEnabled(true);
		activity.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
		// The controller is hidden automatically only while autoPlay is on.
		if (activity.autoPlay) {
			activity.scheduleHideController();
		}
		activity.controlHandler.sendEmptyMessage(0);
	}
}
