package com.allavel.newindex.activity;

import android.view.View;

/**
 * The download button: downloads the asset, or opens its episodes for downloading (action 1).
 */
final class DownloadClickListener implements View.OnClickListener {
	final AssetInfoBaseActivity activity;

	DownloadClickListener(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Mode 1 downloads. The episode-list button passes mode 0, which plays instead.
		activity.onAssetSelected(activity.getAsset(), 1);
	}
}
