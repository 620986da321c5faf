/*
 * Background task run by an action dialog. It asks SolrQueryHelper.getEpisodesAfter for episodes
 * relative to the listener's item and stores the first one under the key assetItem for the
 * dialog's result callback.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;

import java.util.List;

//获取第一个剧集
final class FetchFirstAssetJob extends AsyncLoadTask {
	final FetchVideoInfoListener parent;
	
	FetchFirstAssetJob(FetchVideoInfoListener parent){
		this.parent = parent;
	}

	@Override
	public final int load(Context context) throws Exception {
		List<AssetItem> itemList =SolrQueryHelper.getEpisodesAfter(parent.activity.getApplication(), 
				parent.item, null);
		AssetItem assetItem = null;
    	// A null or empty list stores null, which PlayFetchedCallback reports with a toast.
    	if (itemList != null && itemList.size() != 0){
    		assetItem = itemList.get(0);
    	}
		
		putResult("assetItem", assetItem);
		return 0;
	}

}
