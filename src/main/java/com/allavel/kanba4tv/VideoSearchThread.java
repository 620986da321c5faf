/*
 * Loads one page of videos on its own thread. It first posts what 12, adding arg1 111 for later
 * pages, and creates the site config manager if the activity has none. It then joins the site
 * names into a comma list, fills the query template and parses the result through
 * KanbaNewActivity.parseChannelXml. A result is posted as what 4 for the first page or what 2 for
 * later ones, with the items in obj; a missing manager or a null result posts what 3.
 */
package com.allavel.kanba4tv;

import android.os.Message;

import com.allavel.common.SystemConfigList;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.model.VideoItem;
import com.allavel.common.model.VideoListResult;
import com.allavel.common.util.CommonUtil;

import java.util.ArrayList;

final class VideoSearchThread extends Thread {

	final KanbaNewActivity activity;
	final boolean firstPage;
	final String type;
	final String startId;

	VideoSearchThread(KanbaNewActivity activity, boolean firstPage, String type, String startId) {
		this.activity = activity;
		this.firstPage = firstPage;
		this.type = type;
		this.startId = startId;
	}

	// 异步刷新视频开始
	@Override
	public final void run() {
		super.run();

		Message msg = Message.obtain(activity.controlHandler);
		msg.what = 12;
		if (!firstPage) {
			msg.arg1 = 111;
		}
		msg.sendToTarget();
		// The manager is created once and stored on the activity, where later searches and
		// PlaylistLoadTask read it.
		if (activity.background == null) {
			activity.background = SiteConfigManager.getInstance(activity.getApplication());
			if (activity.background == null) {
				Message msg2 = Message.obtain(activity.controlHandler);
				// No arg1 is set, so this differs from the 110 no-network case.
				msg2.what = 3;
				msg2.sendToTarget();
				return;
			}
		}
		SystemConfigList config = activity.background.getConfig();

		StringBuilder resource = new StringBuilder();

		// For example entries A, B and C give "A,B,C", which is lowercased to "a,b,c" when it is
		// substituted.
		if (config != null && config.getEntries() != null && config.getEntries().size() > 0) {
			for (int i = 0; i < config.getEntries().size(); i++) {
				SystemConfigList.SiteEntry se = (SystemConfigList.SiteEntry) config.getEntries().get(i);
				if (i == 0) {
					resource.append(se.getName());
				} else {
					resource.append(",").append(se.getName());
				}
			}
		}

		String searchQueryUrl = "http://api.videoapp.example/sinaweibo4video?type={type}&iscoding=true&islink=1&isvideo=1&start=0&rows=40&resource={resource}&weiboid={weiboid}&cache=false&startid={startid}";
		searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "{resource}", resource.toString().toLowerCase());
		searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "{weiboid}", "");
		searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "{type}", "" + type);
		searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "{startid}", startId);
		// Later pages replace "start=0" with the adapter's current count; for example 40 loaded
		// items give start=40, matching rows=40 per page.
		if (!firstPage) {
			searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "start=0", "start=" + activity.adapter.getCount());
		}
		VideoListResult result = KanbaNewActivity.parseChannelXml(searchQueryUrl);
		Logger.debug("KanbaNewActivity", "searchQueryUrl--------------" + searchQueryUrl);

		if (result != null) {
			ArrayList<VideoItem> videoItems = result.getItems();

			// An empty page also shows a toast; the page message below still hides the loading
			// views.
			if (videoItems.size() == 0) {
				activity.showToast("该类型下暂无数据");
			}
			Message msg2 = activity.controlHandler.obtainMessage();
			msg2.what = 4;
			// The total from the result is stored on the activity before the message is sent.
			activity.totalCount = result.getTotal();
			// 异步取下一页
			if (!firstPage) {
				msg2.what = 2;
			}
			msg2.obj = videoItems;
			msg2.sendToTarget();
		} else {
			Message msg2 = activity.controlHandler.obtainMessage();
			msg2.what = 3;
			msg2.sendToTarget();
		}
	}
}
