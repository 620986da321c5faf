package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * "重播" button of the playback error dialog: plays the section that failed again.
 */
final class ReplayListener implements DialogInterface.OnClickListener {
	final PlaybackErrorRunnable errorRunnable;

	ReplayListener(PlaybackErrorRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// playIndex is unchanged, so selectEpisode reloads the section that failed.
		errorRunnable.host.activity.selectEpisode(errorRunnable.host.activity.playIndex);
	}
}
