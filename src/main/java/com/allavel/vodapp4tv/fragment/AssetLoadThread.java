/*
 * Runs one search off the main thread for AssetPersonnerFragment and reports to its handler. It
 * sends message 3 first to show the loading view. It then sends -1 when the search returns null, 1
 * for a forced refresh or 0 for an appended page, with the PagedItems as obj.
 */
package com.allavel.vodapp4tv.fragment;

import android.os.Message;

import com.allavel.common.PagedItems;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.ApiUrls;

import java.net.URLEncoder;

final class AssetLoadThread extends Thread {
	
	final AssetPersonnerFragment fragment;
	
	final boolean forceRefresh;
	
	AssetLoadThread(AssetPersonnerFragment fragment, boolean forceRefresh) {
		this.fragment = fragment;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public final void run() {
		Message msgLoading = Message.obtain(fragment.handler);
		msgLoading.what = 3;
		msgLoading.sendToTarget();
		
		Message msgDone = Message.obtain(fragment.handler);
		PagedItems results = new PagedItems();
		
		String url = ApiUrls.personnerUrlTemplate;
		String personnerKey = fragment.personnerName;
		if (personnerKey != null && !"".equals(personnerKey)) {
			personnerKey = personnerKey.trim().toLowerCase();
			
			// The name is trimmed and lowercased, its spaces become '+', and the result is
			// URL-encoded into {query}. The encoder escapes '+', so "Ann Lee" becomes "ann%2Blee".
			url = CommonUtil.replaceAllLiteral(url, "{query}", URLEncoder.encode(personnerKey.indexOf(" ") != -1 ? personnerKey.replace(" ", "+") : personnerKey));
		}
		
		int count = fragment.adapter.getCount();
		if (count != 0 && !forceRefresh) {
			// For a next page, any start=0 in the URL becomes the number of items already loaded:
			// with 20 loaded it becomes start=20. A refresh keeps start=0.
			url = url.replace("start=0", "start=" + count);
		}
		
		results = SolrQueryHelper.searchAssets(fragment.getActivity().getApplication(), url);
		if (results == null) {
			msgDone.what = -1;
		} else {
			if (forceRefresh) {
				msgDone.what = 1;
			} else {
				msgDone.what = 0;
			}
			msgDone.obj = results;
		}
		msgDone.sendToTarget();
	}

}
