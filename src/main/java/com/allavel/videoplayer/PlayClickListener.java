/*
 * Play button of CloudPushPlayerV4Activity. It picks the branch from the video view's real
 * isPlaying state rather than a flag, so each click brings the button image and autoPlay back in
 * line with the player.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.vodapp4tv.R;

/**
 * Toggles play and pause like the play/pause key; autoPlay follows the choice.
 */
final class PlayClickListener implements View.OnClickListener {
	final CloudPushPlayerV4Activity activity;

	PlayClickListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.videoView.isPlaying()) {
			activity.videoView.pause();
			activity.btnPlay.setImageResource(R.drawable.videoplayer_controller_play_bg);
			activity.autoPlay = false;
		} else {
			activity.videoView.start();
			activity.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.autoPlay = true;
		}
		activity.showController();
	}
}
