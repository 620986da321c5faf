package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

/**
 * Work step of the single-source play dialog; the source is already known, so there is nothing
 * to fetch and the callback plays it.
 */
final class FetchStartListener extends AsyncLoadTask {
	final AssetInfoActivity activity;

	FetchStartListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int load(Context context) throws Exception {
		// Returns 0 and puts no results, since the source is already known.
		return 0;
	}
}
