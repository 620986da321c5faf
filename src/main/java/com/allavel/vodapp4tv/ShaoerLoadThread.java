/*
 * Runs an asset search for ShaoerActivity on a background thread and reports to activity.handler:
 * first 3 or 7 for the loading state, then 6 to hide the filter bar when filters are set, and
 * finally the PagedItems result with 1 for loadMore or 0 otherwise, or -1 when the search returns
 * null.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.PagedItems;
import com.allavel.common.epg.SolrQueryHelper;

final class ShaoerLoadThread extends Thread {
	private final ShaoerActivity activity;
	
	private final boolean loadMore;
	
	ShaoerLoadThread(ShaoerActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void run() {
		
		if(loadMore){
			Message message = Message.obtain(activity.handler);
			message.what = 3;
			message.sendToTarget();
		} else {
			Message message = Message.obtain(activity.handler);
			message.what = 7;
			message.sendToTarget();
		}
		
		//隐藏筛选视图
		if(activity.filterViews != null && activity.filterViews.size()>0){
			Message message = Message.obtain(activity.handler);
			message.what = 6;
			message.sendToTarget();
		}
			
		Message message = Message.obtain(activity.handler);
		PagedItems pagedAssets = new PagedItems();
	    // Only asset type 33 resets the query to ASSET_SEARCH_URL; other types keep the current
	    // query.
	    switch(activity.assetType){
		   case 33 :  activity.query = ApiUrls.ASSET_SEARCH_URL;break;
	    }
		int currentAssetsSize = activity.assetAdapter.getCount();
		// Example: 30 assets listed and loadMore false turns "start=0" into "start=30"; this runs
		// before buildSearchQuery, whose return value then becomes activity.query.
		if(currentAssetsSize!=0 && !loadMore) {
			activity.query = activity.query.replace("start=0", "start="+currentAssetsSize);
		}
		//拼接查询参数
		activity.query = activity.buildSearchQuery();
		
		pagedAssets = SolrQueryHelper.searchAssets(activity.getApplication(), activity.query);
		if (pagedAssets == null) {
			message.what = -1;
		} else {
			if(loadMore){
				message.what = 1;
			} else {
				message.what = 0;
			}
			message.obj = pagedAssets;
		}
		message.sendToTarget();
	}
}
