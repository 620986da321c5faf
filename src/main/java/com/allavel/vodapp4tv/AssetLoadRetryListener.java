package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * "Retry" in the asset-not-found dialog loads the asset again.
 */
final class AssetLoadRetryListener implements DialogInterface.OnClickListener {
	final AssetLoadCallback parent;

	AssetLoadRetryListener(AssetLoadCallback assetLoadCallback) {
		parent = assetLoadCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Runs the detail screen's own fetch again, the same call as the first load.
		parent.activity.fetchVideoInfo();
	}
}
