package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * "返回" button of the source dialog: closes the screen.
 */
final class ReturnClickListener implements DialogInterface.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;

	ReturnClickListener(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is ignored, so every button wired to this listener closes the screen.
		activity.finish();
	}
}
