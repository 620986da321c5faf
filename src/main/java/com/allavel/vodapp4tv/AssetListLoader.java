/*
 * Background thread that builds a search URL from the activity's search text, navigation index and
 * list size, fetches one page of assets through SolrQueryHelper, and reports to the activity's
 * handler with Message codes. Before fetching it posts 3 for a refresh or 7 for an append, plus 6
 * when filter views exist. It then posts the result: 1 for a refresh, 0 for an append, or -1 when
 * the helper returns null, with the PagedItems in obj.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import java.net.URLEncoder;

import com.allavel.common.Logger;
import com.allavel.common.PagedItems;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.CommonUtil;

final class AssetListLoader extends Thread {
	final AssestList4SearcherActivity activity;
	final boolean refresh;

	AssetListLoader(AssestList4SearcherActivity assestlist4searcheractivity, boolean flag) {
		super();
		activity = assestlist4searcheractivity;
		refresh = flag;
	}

	public final void run() {
		if (refresh) {
			Message message = Message.obtain(activity.handler);
			message.what = 3;
			message.sendToTarget();
		} else {
			Message message = Message.obtain(activity.handler);
			message.what = 7;
			message.sendToTarget();
		}
		if (activity.filterViews != null
				&& activity.filterViews.size() > 0) {
			Message message1 = Message.obtain(activity.handler);
			message1.what = 6;
			message1.sendToTarget();
		}
		Message message2 = Message.obtain(activity.handler);
		PagedItems pageditems = new PagedItems();
		String url = ApiUrls.searchUrl;
		// The text is trimmed and lower-cased, and spaces become '+' before URL encoding, so
		// "Hello World" reaches the template as hello%2Bworld.
		String s1 = activity.searchUrl.trim()
				.toLowerCase();
		if (s1.contains(" ")) {
			s1 = s1.replace(" ", "+");
		}
		url = CommonUtil.replaceAllLiteral(url, "{query}",
				URLEncoder.encode(s1));
		String s = null;
		// Only navIndex 10, 11, 12, 13 and 16 add an assetType filter query: 12 appends
		// &fq=assetType%3A12, where %3A is ':'. Any other index leaves the URL unfiltered.
		switch (activity.navIndex) {
		case 10:
			s = (new StringBuilder()).append(url)
					.append("&fq=assetType%3A").append(activity.navIndex)
					.toString();
			break;

		case 11:
			s = (new StringBuilder()).append(url)
					.append("&fq=assetType%3A").append(activity.navIndex)
					.toString();
			break;

		case 12:
			s = (new StringBuilder()).append(url)
					.append("&fq=assetType%3A").append(activity.navIndex)
					.toString();
			break;

		case 13:
			s = (new StringBuilder()).append(url)
					.append("&fq=assetType%3A").append(activity.navIndex)
					.toString();
			break;

		case 16:
			s = (new StringBuilder()).append(url)
					.append("&fq=assetType%3A").append(activity.navIndex)
					.toString();
			break;

		default:
			s = url;
			break;
		}
		// When the adapter already holds items and this is an append, the start offset moves past
		// them, so with 20 items start=0 becomes start=20. A refresh keeps start=0, so its results
		// replace the list.
		int i = activity.assetAdapter.getCount();
		url = s;
		if (i != 0) {
			url = s;
			if (!refresh) {
				url = s.replace("start=0", (new StringBuilder())
						.append("start=").append(i).toString());
			}
		}
		Logger.info(activity.logTag, (new StringBuilder()).append("assetListUrl==")
				.append(url).toString());
		pageditems = SolrQueryHelper.searchAssets(activity.getApplication(), url);
		// A null result is sent as what=-1 with no obj. Otherwise the handler gets the page
		// together with a code that tells it whether to replace (1) or append (0).
		if (pageditems == null) {
			message2.what = -1;
		} else {
			if (refresh) {
				message2.what = 1;
			} else {
				message2.what = 0;
			}
			message2.obj = pageditems;
		}
		message2.sendToTarget();
	}
}
