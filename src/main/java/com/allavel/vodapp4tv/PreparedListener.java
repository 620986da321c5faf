/*
 * Sets up the activity for a newly prepared video. Outside full screen it hides the loading panel
 * and shows the info row. It sets the title and duration text, seeks to a saved position, and,
 * when resumeAfterPause is set, re-enables the play button and restarts the message 0 loop.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final KSNewsActivity activity;

	PreparedListener(final KSNewsActivity a) {
		this.activity = a;
	}

	public final void onPrepared(final MediaPlayer mp) {
		Logger.info("KSNewsActivity", "setOnPreparedListener" + "--");
		if (!activity.fullScreenToggled) {
			LinearLayout loadingProgress = (LinearLayout) activity
					.findViewById(R.id.loading_progress_middle);
			if (loadingProgress != null) {
				loadingProgress.setVisibility(View.GONE);
			}
		}
		if (!activity.fullScreenToggled) {
			View videoFlowLayout = activity.findViewById(R.id.VideoView01_inforl);
			if (videoFlowLayout != null) {
				videoFlowLayout.setVisibility(View.VISIBLE);
			}
		}
		activity.updateVoteView();
		String videoTitle = "";
		// When the title is null, the description is used instead. Either one is rendered as HTML.
		if (activity.currentAsset.getTitle() == null) {
			videoTitle = activity.currentAsset.getDescription();
		} else {
			videoTitle = activity.currentAsset.getTitle();
		}
		if (activity.videoNameView != null) {
			activity.videoNameView.setText(Html.fromHtml(videoTitle));
		}

		if (activity.durationView != null) {
			if (!activity.fullScreenToggled) {
				activity.durationView.setVisibility(View.VISIBLE);
			} else {
				activity.durationView.setVisibility(View.GONE);
			}
		}

		// If the video view lacks focus, message 113 is queued again for 5000 ms, the same as on
		// focus loss.
		if (activity.initialized) {
			if (!activity.videoView.isFocused()) {
				if (activity.controlsHandler.hasMessages(113)) {
					activity.controlsHandler.removeMessages(113);
				}
				activity.controlsHandler.sendEmptyMessageDelayed(113, 5000);
			}
		}

		// Only a positive resumePosition triggers a seek. A value of 0 plays from the start.
		if (activity.resumePosition > 0) {
			activity.videoView.seekTo(activity.resumePosition);
		}

		int duration = activity.videoView.getDuration();
		Logger.debug("onCompletion", "" + duration);
		// The seek bar max is the duration in ms, so seek bar progress maps directly to a seekTo
		// position.
		activity.seekBar.setMax(duration);
		// Duration is in ms. For example, 3725000 gives 3725 s, which is 1 h, 2 min and 5 s, shown
		// as 01:02:05.
		int duringSeconds = duration / 1000;
		int hour = duringSeconds / 60 / 60;
		int min = (duringSeconds / 60) % 60;
		int second = (duringSeconds) % 60;
		activity.durationText.setText(String.format("%02d:%02d:%02d", hour,
				min, second));

		// The button shows the pause icon, and message 0 starts the update loop for the resumed
		// video.
		if (activity.resumeAfterPause == true) {
			activity.playButton.setEnabled(activity.resumeAfterPause);
			activity.playButton
					.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.controlsHandler.sendEmptyMessage(0);
		}
	}
}
