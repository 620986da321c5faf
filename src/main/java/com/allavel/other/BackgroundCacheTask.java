/*
 * Adapts CacheRefresher to AsyncLoadTask. Its load step refreshes the refresher's cache and always
 * reports 0, and any exception from refresh escapes load.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

final class BackgroundCacheTask extends AsyncLoadTask {
	final CacheRefresher parent;

	BackgroundCacheTask(CacheRefresher refresher) {
		this.parent = refresher;
	}

	@Override
	public int load(Context context) throws Exception {
		parent.cache.refresh();
		return 0;
	}
}
