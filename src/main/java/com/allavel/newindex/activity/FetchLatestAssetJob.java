/*
 * Background task that loads the episode list of the activity's current asset and stores its first
 * entry under assetItem for a result callback to read. The load always returns status 0.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;

import java.util.List;

//获取最新一集
final class FetchLatestAssetJob extends AsyncLoadTask {
	final AssetInfoActivity activity;
	
	FetchLatestAssetJob(AssetInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public final int load(Context context) throws Exception {
		List<AssetItem> itemList =SolrQueryHelper.loadEpisodes(context, 
				activity.getAsset());
		AssetItem assetItem = null;
		// A null or empty list stores null instead of failing the task.
		if (itemList != null && itemList.size() != 0){
			assetItem = itemList.get(0);
		}
		
		putResult("assetItem", assetItem);
		return 0;
	}

}
