package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.AppException;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.videoplayer.CloudPushPlayerV4Activity;

import java.util.ArrayList;

/**
 * Plays a pushed page: qvod:// addresses go to the external player, others are resolved into
 * segment URLs and played in the cloud push player, started for a result (request 1) so the
 * list can go on to the next item.
 */
final class PlayItemTask extends AsyncLoadTask {
	final CloudPushActivity activity;
	final String url;
	final String referer;
	final String name;

	PlayItemTask(CloudPushActivity activity, String url, String vId, String name, int playFlag,
			boolean pagePlay, boolean intentPlay) {
		this.activity = activity;
		this.url = url;
		// vId is sent to the player as its "referer" extra; playFlag, pagePlay and intentPlay are
		// not kept.
		this.referer = vId;
		this.name = name;
	}

	@Override
	public final int load(Context context) throws Exception {
		// Set before any outcome, so the URL is known while the external or push player runs; it
		// is cleared when nothing resolves.
		activity.pendingUrl = url;
		if (activity.playQvodUrl(url)) {
			return 0;
		}
		// Pages of sites listed in the site config are resolved with mode 2, others with mode 1.
		int fetchMode = activity.isPlayableUrl(url) ? 2 : 1;
		// A resolve error is treated like an empty result.
		ArrayList<String> urls = null;
		try {
			urls = FlvInfoFetcher.fetchFlvUrls(url, activity.getApplication(), fetchMode);
		} catch (AppException e) {
			e.printStackTrace();
		}
		Logger.log("CloudPushActivity", "urls==" + urls);
		if (urls == null || urls.size() == 0) {
			activity.pendingUrl = null;
			// The handler is told of the failure with message -1.
			activity.refreshHandler.sendEmptyMessage(-1);
			return 0;
		}
		Intent intent = new Intent(context, CloudPushPlayerV4Activity.class);
		intent.putStringArrayListExtra("urls", urls);
		intent.putExtra("referer", referer);
		intent.putExtra("assetName", name);
		activity.startActivityForResult(intent, 1);
		return 0;
	}
}
