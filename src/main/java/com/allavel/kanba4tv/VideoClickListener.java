package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.common.Logger;

/**
 * A click on the small player expands it; on the expanded player it shows the controls with focus
 * on the play button, auto-hiding only while playing.
 */
final class VideoClickListener implements View.OnClickListener {
	final KanbaNewActivity activity;

	VideoClickListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Logger.debug("KanbaNewActivity", "setOnClickListener--");
		// On the small player a click only expands it. Focus and controls change only once the
		// player is expanded.
		if (!activity.isPlayerExpanded) {
			activity.toggleVideoSize();
		} else {
			activity.playButton.requestFocus();
			activity.showController();
			// While paused, no hide is scheduled and the controls stay shown.
			if (activity.isPlaying)
				activity.scheduleHideController();
		}
	}
}
