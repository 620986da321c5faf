package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.Logger;
import com.allavel.common.PagedItems;
import com.allavel.common.epg.SolrQueryHelper;

/**
 * Loads one page of the category list: posts 3 for a refresh or 7 for the next page, 6 when
 * filters are chosen, then 1 (refresh), 0 (next page) or -1 (failure) with the page.
 */
final class AssetLoadThread extends Thread {
	final AssetListActivity activity;
	final boolean refresh;

	AssetLoadThread(AssetListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		// Loading is signalled before any network work; 3 and 7 let the handler tell a refresh
		// from paging.
		Message message = Message.obtain(activity.handler);
		message.what = refresh ? 3 : 7;
		message.sendToTarget();

		if (activity.filterViews != null && activity.filterViews.size() > 0) {
			message = Message.obtain(activity.handler);
			message.what = 6;
			message.sendToTarget();
		}

		// Rebuilt from the template on every run, so earlier filters do not pile up.
		activity.filterQuery = ApiUrls.ASSET_SEARCH_URL + "&fq=assetType%3A" + activity.navIndex;
		// The rows already shown are where the next page starts, e.g. 30 rows gives start=30; a
		// refresh keeps start=0. The replace does nothing if the URL holds no "start=0".
		int offset = activity.assetAdapter.getCount();
		if (offset != 0 && !refresh)
			activity.filterQuery = activity.filterQuery.replace("start=0", "start=" + offset);
		// Subclass filters are added last, after the offset is in place.
		activity.filterQuery = activity.buildFilterQuery();
		Logger.debug(activity.logTag, "assetListUrl==" + activity.filterQuery);

		PagedItems result = SolrQueryHelper.searchAssets(activity.getApplication(), activity.filterQuery);
		message = Message.obtain(activity.handler);
		if (result == null) {
			message.what = -1;
		} else {
			message.what = refresh ? 1 : 0;
			message.obj = result;
		}
		message.sendToTarget();
	}
}
