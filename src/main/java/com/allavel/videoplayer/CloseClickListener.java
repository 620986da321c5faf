package com.allavel.videoplayer;

import android.view.View;

/**
 * Finish button: closes the player with result 0 (RESULT_CANCELED).
 */
final class CloseClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	CloseClickListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// setResult must come before finish so the caller receives 0.
		activity.setResult(0);
		activity.finish();
	}
}
