/*
 * Runs load off the UI thread and picks the fetch mode from the site config. It then fetches
 * segment URLs for the current item, rebuilds the activity's play list and titles, and puts the
 * URL at the requested position into the result that MVPlayCallback reads. When it returns, it
 * returns 0, so the only sign of success is whether realUrl was put.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.SystemConfigList;
import com.allavel.common.async.AsyncLoadTask;

import java.util.ArrayList;

/**
 * Background task that resolves the current item's address into playable segment URLs and
 * publishes the chosen one as "realUrl".
 */
final class MVUrlLoadTask extends AsyncLoadTask {
	final MVContentPlayerActivity activity;
	final int position;

	MVUrlLoadTask(MVContentPlayerActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final int load(Context context) throws Exception {
		int fetchMode = 1;
		// Addresses of sites listed in the site config are fetched with mode 2.
		try {
			if (activity.settings == null)
				activity.settings = SiteConfigManager.getInstance(activity.getApplication());
			if (activity.settings != null) {
				SystemConfigList channels = activity.settings.getConfig();
				if (channels != null && activity.currentItem.getUrl() != null
						&& channels.contains(activity.currentItem.getUrl())) {
					fetchMode = 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String oriUrl = activity.currentItem.getUrl();
		ArrayList<String> urls;
		try {
			urls = FlvInfoFetcher.fetchFlvUrls(oriUrl, activity.getApplication(), fetchMode);
		} catch (AppException e) {
			e.printStackTrace();
			return 0;
		}

		if (urls != null && urls.size() > 0) {
			activity.player.setUrls(urls);
			activity.player.setValid(-1);
			activity.playList.clear();
			activity.titles = new CharSequence[urls.size()];
			for (int i = 0; i < urls.size(); i++) {
				MVContentPlayerActivity.PlayItem item = activity.new PlayItem("第" + (i + 1) + "节",
						urls.get(i), oriUrl);
				activity.playList.add(item);
				activity.titles[i] = new String(item.name);
			}
			// An out-of-range position falls back to the first segment: with 3 segments, position
			// 5 or -1 gives index 0.
			int realPosition = position > 0 && position < activity.playList.size() ? position : 0;
			putResult("realUrl", activity.playList.get(realPosition).url);
		}
		return 0;
	}
}
