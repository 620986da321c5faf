package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

/**
 * Advances to the next play source, or moves to the next item after the last source.
 */
final class NextClickListener implements View.OnClickListener {
	final KSNewsActivity activity;
	
	NextClickListener(final KSNewsActivity a) {
		this.activity = a;
	}

	public final void onClick(final View _v) {
		Logger.info("KSNewsActivity", "click Previous on position "
				+ activity.currentPlayIndex);
		if ((activity.currentPlayIndex + 1 < activity.playSources.size())
				&& (activity.currentPlayIndex >= 0)) {
			activity.currentPlayIndex = (1 + activity.currentPlayIndex);
			// The current stream is stopped before the new index is played.
			activity.videoView.stopCurrent();
			activity.playIndex(activity.currentPlayIndex);
		} else {
			activity.playNextItem();
		}
		activity.scheduleHideControls();
	}
}
