package com.allavel.newindex.activity;

import android.view.View;

/**
 * The source button: shows the sources of the loaded asset.
 */
final class SourceListClickListener implements View.OnClickListener {
	final AssetInfoBaseActivity activity;

	SourceListClickListener(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Reuses the load-finished path with the current asset rather than fetching it again.
		activity.onAssetLoaded(activity.getAsset());
	}
}
