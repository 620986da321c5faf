package com.allavel.newindex.activity;

import android.view.View;

/**
 * The episode-list button: opens the episodes of the asset for playing (action 0).
 */
final class EpisodeListClickListener implements View.OnClickListener {
	final AssetInfoBaseActivity activity;

	EpisodeListClickListener(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Mode 0 plays. The download button passes mode 1 instead.
		activity.onAssetSelected(activity.getAsset(), 0);
	}
}
