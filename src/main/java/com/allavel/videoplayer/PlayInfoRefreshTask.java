package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

/**
 * Task of the refresh dialog: fetches the play info of the asset again once its addresses have
 * expired, and restarts their validity period.
 */
final class PlayInfoRefreshTask extends AsyncLoadTask {
	final ThirdPartyVideoPlayerActivity activity;

	PlayInfoRefreshTask(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int load(Context context) throws Exception {
		// Addresses passed in the intent have no asset to fetch them again from.
		if (activity.assetItem != null) {
			activity.playInfo = activity.fetchPlayInfo(activity.assetItem.getAssetType(),
					activity.assetItem.getAssetId(), activity.assetItem.getItemId(), activity.resourceCode);
			// A null play info leaves the old urls in place.
			if (activity.playInfo != null) {
				activity.urls = activity.playInfo.getUrls();
			}
		}
		// The validity period restarts even when nothing was fetched, including for addresses
		// passed in the intent.
		activity.validStartTime = System.currentTimeMillis();
		return 0;
	}
}
