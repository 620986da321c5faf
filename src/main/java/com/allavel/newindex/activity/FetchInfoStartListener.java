package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

/**
 * Loads the asset of the intent and stores it under "asset" (null when it could not be loaded).
 */
final class FetchInfoStartListener extends AsyncLoadTask {
	final AssetInfoActivity activity;

	FetchInfoStartListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int load(Context context) throws Exception {
		// onRefreshed must finish first. The asset read next is what it loaded, or null.
		activity.onRefreshed();
		putResult("asset", activity.getAsset());
		return 0;
	}
}
