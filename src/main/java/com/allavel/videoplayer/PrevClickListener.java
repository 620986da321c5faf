package com.allavel.videoplayer;

import android.view.View;

/**
 * Plays the previous section; on the first section it does nothing.
 */
final class PrevClickListener implements View.OnClickListener {
	final CloudPushPlayerV4Activity activity;

	PrevClickListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.playIndex - 1 >= 0) {
			// The index is lowered before selectEpisode, so the new section is used; it never
			// drops below 0.
			--activity.playIndex;
			activity.videoView.reset();
			activity.selectEpisode(activity.playIndex);
		}
	}
}
