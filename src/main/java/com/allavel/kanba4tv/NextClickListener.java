package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.common.Logger;

/**
 * Plays the next section of the video while one exists, otherwise the next video.
 */
final class NextClickListener implements View.OnClickListener {
	final KanbaNewActivity activity;

	NextClickListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Logger.debug("KanbaNewActivity", "click Next on position " + activity.playIndex);
		// With 3 sections, index 0 or 1 advances, while index 2 or -1 falls through to playNext.
		if (activity.playIndex + 1 < activity.channelItems.size() && activity.playIndex >= 0) {
			activity.playIndex++;
			activity.playChannelAt(activity.playIndex);
		} else {
			activity.playNext();
		}
		// Restarted after either path, so the controls auto-hide after the skip.
		activity.scheduleHideController();
	}
}
