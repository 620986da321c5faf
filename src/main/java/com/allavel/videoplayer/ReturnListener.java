package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * "返回" button of the playback error dialog: closes the player.
 */
final class ReturnListener implements DialogInterface.OnClickListener {
	final PlaybackErrorRunnable errorRunnable;

	ReturnListener(PlaybackErrorRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is ignored, so every button wired to this listener closes the player.
		errorRunnable.host.activity.finish();
	}
}
