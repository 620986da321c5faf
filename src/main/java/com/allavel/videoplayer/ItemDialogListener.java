package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;

import java.util.ArrayList;

/**
 * Task of the refetch dialog: fetches fresh section URLs for currentSource, rebuilds the playlist
 * and resolves the URL of section index (result "realUrl").
 */
final class ItemDialogListener extends AsyncLoadTask {
	final CloudPushPlayerV4Activity activity;
	final int index;

	ItemDialogListener(CloudPushPlayerV4Activity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final int load(Context context) throws Exception {
		// The fetch replaces currentVideo first, so an empty playlist takes its referer from the
		// new video.
		activity.currentVideo = FlvInfoFetcher.fetchFlvInfo(activity.getApplication(), activity.currentSource);
		ArrayList<String> urls = activity.currentVideo.getUrls();
		// The new sections keep the old first section's referer, or the video's if the list is empty.
		String referer = activity.playList.isEmpty() ? activity.currentVideo.getReferer() : activity.playList.getFirst().referer;
		// With no URLs the old playlist, titles and fetchTime stay, and index is resolved against
		// the old list.
		if (urls != null && urls.size() > 0) {
			activity.playList.clear();
			activity.fetchTime = System.currentTimeMillis();
			activity.itemTitles = new CharSequence[urls.size()];
			for (int i = 0; i < urls.size(); i++) {
				CloudPushPlayerV4Activity.PlayItem item = activity.new PlayItem("第" + (i + 1) + "节", urls.get(i), referer);
				activity.playList.add(item);
				// itemTitles holds each section's URL, in playList order.
				activity.itemTitles[i] = new String(item.url);
			}
		}
		// index must be below playList's size; otherwise get throws and load ends with that
		// exception.
		String realUrl = activity.resolveRealUrl(activity.playList.get(index).url, activity.currentVideo);
		Logger.log(activity.logTag, "loading real url: " + realUrl);
		putResult("realUrl", realUrl);
		return 0;
	}
}
