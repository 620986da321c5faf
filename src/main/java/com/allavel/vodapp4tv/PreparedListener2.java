/*
 * Runs when a Vitamio video in WorldCup4SWActivity is ready to play. When windowed it hides the
 * loading overlay and shows the info panel. It then refreshes the controls and title, and restarts
 * the 5-second message 113 if pendingFlag is set and the player lacks focus. Last, it applies any
 * saved seek position and sizes the seek bar and the duration text from the video's length.
 */
package com.allavel.vodapp4tv;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import io.vov.vitamio.MediaPlayer;

import com.allavel.common.Logger;
import com.allavel.common.model.VideoAsset;

final class PreparedListener2 implements MediaPlayer.OnPreparedListener {
	final WorldCup4SWActivity activity;

	PreparedListener2(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onPrepared(MediaPlayer mediaplayer) {
		Logger.info("WorldCup4SWActivity", "setOnPreparedListener--");
		Object obj;
		if (!activity.fullScreen) {
			LinearLayout linearlayout = (LinearLayout) activity
					.findViewById(R.id.loading_progress_middle);
			if (linearlayout != null) {
				linearlayout.setVisibility(8);
			}
		}
		if (!activity.fullScreen) {
			View infoView = activity.findViewById(R.id.VideoView01_inforl);
			if (infoView != null) {
				infoView.setVisibility(0);
			}
		}
		VideoAsset asset = activity.currentAsset;
		activity.refreshControls();
		// If the title is null the description is used instead, and either text is rendered as
		// HTML.
		if (activity.currentAsset.getTitle() == null) {
			obj = activity.currentAsset.getDescription();
		} else {
			obj = activity.currentAsset.getTitle();
		}
		if (activity.nameView != null) {
			activity.nameView.setText(Html.fromHtml(((String) (obj))));
		}
		if (activity.durationView != null) {
			if (!activity.fullScreen) {
				activity.durationView.setVisibility(0);
			} else {
				activity.durationView.setVisibility(8);
			}
		}
		if (activity.pendingFlag
				&& !activity.videoView.isFocused()) {
			if (activity.uiHandler.hasMessages(113)) {
				activity.uiHandler.removeMessages(113);
			}
			activity.uiHandler.sendEmptyMessageDelayed(113, 5000L);
		}
		// Only a positive seekPosition is applied; at 0 the video starts from the beginning.
		if (activity.seekPosition > 0) {
			activity.videoView.seekTo(activity.seekPosition);
		}
		int i = (int) activity.videoView.getDuration();
		Logger.debug("onCompletion", (new StringBuilder())
				.append(i).toString());
		// The seek bar's maximum is the duration in milliseconds, so bar progress maps directly
		// onto seekTo positions.
		activity.seekBar.setMax(i);
		// Milliseconds become whole seconds and then hours:minutes:seconds: 3725000 ms gives 3725
		// s, shown as 01:02:05.
		i /= 1000;
		activity.durationText.setText(
				String.format("%02d:%02d:%02d", new Object[] {
						Integer.valueOf(i / 60 / 60),
						Integer.valueOf(i / 60 % 60),
						Integer.valueOf(i % 60) }));
		// When resumeAfterPause is set, the play button is enabled with the pause image and
		// message 0 is sent.
		if (activity.resumeAfterPause) {
			activity.playButton.setEnabled(true);
			activity.playButton
					.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.uiHandler.sendEmptyMessage(0);
		}
	}
}
