/*
 * Handles clicks on VideoPlayer4AliActivity's play button by reading and writing that activity's
 * fields directly. The branch is chosen from autoHideEnabled as it stood before the click. Each
 * branch updates the video view, the button image, the progress loop driven by message 0 on
 * uiHandler, and the controller's hide timer.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * Toggles play and pause like the play/pause key: autoHideEnabled is the play state and is flipped
 * last. Pausing shows "暂停中" and the QR code panel.
 */
final class PlayButtonClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;

	PlayButtonClickListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// autoHideEnabled false means the video is paused, so this branch resumes it.
		if (!activity.autoHideEnabled) {
			activity.pausedByUser = false;
			activity.videoView.start();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.scheduleHideController();
			// The guard keeps a single message 0 pending, so resuming does not start a second
			// progress loop.
			if (!activity.uiHandler.hasMessages(0)) {
				activity.uiHandler.sendEmptyMessage(0);
			}
			RelativeLayout twoCodeLayout = (RelativeLayout) activity.findViewById(R.id.twocode_main_rl);
			if (twoCodeLayout != null) {
				twoCodeLayout.setVisibility(View.GONE);
			}
		} else {
			activity.pausedByUser = true;
			activity.videoView.pause();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			// Removing message 0 stops progress updates while paused; the resume branch restarts
			// them.
			activity.uiHandler.removeMessages(0);
			activity.cancelHideController();
			activity.showController();
			LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
			// The paused notice appears only if the pause has actually taken effect.
			if (loadingLayout != null && !activity.videoView.isPlaying()) {
				loadingLayout.setVisibility(View.VISIBLE);
				TextView statusText = (TextView) activity.findViewById(R.id.request_resourcename);
				if (statusText != null) {
					statusText.setText("暂停中");
					ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progress);
					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
				}
			}
			RelativeLayout twoCodeLayout = (RelativeLayout) activity.findViewById(R.id.twocode_main_rl);
			if (twoCodeLayout != null) {
				activity.showDownloadQrCode();
				activity.shouldResume = false;
			}
		}
		// The flip comes after both branches, so the test at the top always sees the state from
		// before this click.
		activity.autoHideEnabled = !activity.autoHideEnabled;
	}
}
