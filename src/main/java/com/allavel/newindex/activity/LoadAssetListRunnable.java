/*
 * Loads page 0 of the current asset's episodes and hands the list to the UI thread through
 * runOnUiThread, where the asset image click is bound to it.
 */
package com.allavel.newindex.activity;

import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;

import java.util.List;

final class LoadAssetListRunnable implements Runnable {
	final AssetInfoActivity activity;
	
	LoadAssetListRunnable(AssetInfoActivity activity){
		this.activity = activity;
	}

	public final void run() {
		List<AssetItem> list = SolrQueryHelper.loadEpisodesPage(activity.getApplication(),
				activity.getAsset(), 0);
		// A null list leaves the image without a click handler.
		if (list != null && list.size() >= 0) {
			activity.runOnUiThread(new BindClickRunnable(this, list));
		}
	}

}
