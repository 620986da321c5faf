/*
 * Background load task that turns the current MV item's URL into playable segment URLs. It uses
 * fetch mode 2 when the site config list contains the item's URL and mode 1 otherwise, then calls
 * FlvInfoFetcher. On success it stores the URLs in currentSource, rebuilds the stream list and
 * dialog labels, and puts the URL of the requested segment under "realUrl". A fetch failure
 * returns 0 with no result.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.SystemConfigList;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.async.AsyncLoadTask;

import java.util.ArrayList;

final class MvUrlLoader extends AsyncLoadTask {

	final KSMVActivity activity;
	final int position;

	MvUrlLoader(KSMVActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public int load(Context context) throws Exception {
		// adjust the way to fetch the new url
		int fetchMode = 1;
		// Errors while reading site settings are only logged, so the fetch still runs, with mode
		// 1.
		try {
			if (activity.mediaSettings == null)
				activity.mediaSettings = SiteConfigManager
						.getInstance(activity.getApplication());

			if (activity.mediaSettings == null) {
				activity.showStatus(activity.getString(R.string.network_problem));
			}

			if (activity.mediaSettings != null) {
				SystemConfigList channels = activity.mediaSettings.getConfig();
				if (channels != null) {
					if (activity.currentItem != null
							&& activity.currentItem.getUrl() != null
							&& channels.contains(activity.currentItem.getUrl())) {
						fetchMode = 2;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// fetch new url
		String oriUrl = activity.currentItem.getUrl();
		ArrayList<String> urls;
		try {
			urls = FlvInfoFetcher.fetchFlvUrls(oriUrl,
					activity.getApplication(), fetchMode);
		} catch (AppException e) {
			e.printStackTrace();
			return 0;
		}

		if (urls != null && urls.size() > 0) {
			activity.currentSource.setUrls(urls);
			// valid -1 marks the source as segmented with explicit URLs.
			activity.currentSource.setValid(-1);
			activity.streams.clear();
			activity.dialogItems = new CharSequence[urls.size()];
			for (int i = 0; i < urls.size(); i++) {
				String builtUrlstr = urls.get(i);
				// Labels number the segments from 1, so index 0 gets the label with 1.
				String name = "第" + (i + 1) + "节";
				KSMVActivity.StreamEntry stream = activity.new StreamEntry(name,
						builtUrlstr, oriUrl);
				activity.streams.add(stream);
				activity.dialogItems[i] = new String(stream.name);
			}

			int realPosition = 0;
			// Positions outside the segment range fall back to the first segment; position 5 with
			// 3 segments gives 0.
			if (position > 0 && position < activity.streams.size()) {
				realPosition = position;
			}
			putResult("realUrl", activity.streams.get(realPosition).url);
		}

		// Returns 0 on every path; a null or empty URL list leaves streams, currentSource and
		// realUrl untouched.
		return 0;
	}

}
