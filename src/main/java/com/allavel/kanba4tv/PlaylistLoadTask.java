/*
 * Resolves a video page URL into section stream URLs in the background. It picks a mode number
 * from the site name and the site config, fetches the list through FlvInfoFetcher, and replaces
 * activity.channelItems with one ChannelItem per URL. The chosen section's URL is stored under
 * "realUrl"; a failure or an empty list stores no result.
 */
package com.allavel.kanba4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.SystemConfigList;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.CommonUtil;

import java.util.ArrayList;

final class PlaylistLoadTask extends AsyncLoadTask {

	final KanbaNewActivity activity;
	final String videoUrl;
	final int playIndex;

	PlaylistLoadTask(KanbaNewActivity activity, String videoUrl, int playIndex) {
		this.activity = activity;
		this.videoUrl = videoUrl;
		this.playIndex = playIndex;
	}

	@Override
	public final int load(Context context) throws Exception {
		/*****************
		 * 判断来源
		 *****************************/
		String siteDomain = null;
		try {
			// If the site name cannot be read, siteDomain stays null and the config checks decide
			// the mode.
			siteDomain = CommonUtil.getSiteName(videoUrl.trim());
		} catch (Exception e1) {

		}
		Logger.debug("KanbaNewActivity", "domain----" + siteDomain);

		// decode mode passed to the URL fetcher
		int playerMode;

		// Mode choice: "youku" gives 4, a primary match gives 1, a secondary match gives 0, and
		// every other case gives 1, including a missing config or background.
		if (siteDomain != null && siteDomain.equals("youku")) {
			playerMode = 4;
		} else if (activity.background != null){
			SystemConfigList config = activity.background.getConfig();
			if (config != null) {
				if (config.matchesPrimary(videoUrl.trim())) {
					playerMode = 1;
				} else if (config.matchesSecondary(videoUrl.trim())) {
					playerMode = 0;
				} else {
					playerMode = 1;
				}
			} else {
				playerMode = 1;
			}

		} else {
			playerMode = 1;
		}

		ArrayList<String> playList = null;
		try {
			playList = FlvInfoFetcher.fetchFlvUrls(videoUrl, activity.getApplication(), playerMode);
		} catch (AppException e) {
			e.printStackTrace();
			return 0;
		}

		if (playList!= null && playList.size() > 0) {
			// The list is cleared only when a non-empty playlist came back, so a failed fetch
			// keeps the previous sections.
			activity.channelItems.clear();
			for (int i = 0; i < playList.size(); i++) {
				// Titles are numbered from 1: 第1节, 第2节, and so on.
				String title = "第" + (i + 1) + "节";
				KanbaNewActivity.ChannelItem item = activity.new ChannelItem(title, playList.get(i), videoUrl);
				activity.channelItems.add(item);
			}

			int targetURL = 0;

			// Uses the same clamp as PlayUrlCallback; for example playIndex 2 with 3 items picks
			// section 2, and with 2 items picks 0.
			if (playIndex > 0 && playIndex < activity.channelItems.size()) {
				targetURL = playIndex;
			}

			String realUrl = activity.channelItems.get(targetURL).url;
			Logger.debug("KanbaNewActivity", "playList.size()---" + activity.channelItems.size());

			putResult("realUrl", realUrl);

		}

		return 0;
	}

}
