/*
 * Loads the first page of episodes for the activity's asset. If the first entry is non-null, it
 * posts a RelatedAssetPosterRunnable to the UI thread so the asset image can play that entry.
 */
package com.allavel.vodapp4tv;

import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;

import java.util.List;

final class RelatedAssetLoader implements Runnable {
	final PreEducationAssetActivity activity;

	RelatedAssetLoader(PreEducationAssetActivity assetactivity) {
		activity = assetactivity;
	}

	@Override
	public final void run() {
		List assets = SolrQueryHelper.loadEpisodesPage(activity
				.getApplication(), activity.getAsset(), 0);
		if (assets != null && assets.size() > 0) {
			AssetItem assetItem = (AssetItem) assets.get(0);
			if (assetItem != null)
				activity.runOnUiThread(new RelatedAssetPosterRunnable(this,
						assetItem));
		}
	}
}
