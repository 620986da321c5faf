/*
 * Loads the asset list for the ranking tab currently selected on RankingActivity and reports to
 * the activity's handler. It first sends what 3 to show loading. It then maps currentTab 1 to 7 to
 * a ranking type, stores that type on the activity and fetches the list. Finally it sends what -1
 * for a null list, or what 1 (what 0 when showLoading is false) with the list in obj.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.AssetInfo;

import java.util.List;

/**
 * 
* 榜单加载线程
* 
 */
final class RankingLoadThread extends Thread {
	final RankingActivity rankingActivity;
	/**
	 * The only constructor sets this to true, so the loading message and what 1 are the paths
	 * taken.
	 */
	final boolean showLoading;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	RankingLoadThread(RankingActivity activity) {
		super();
		rankingActivity = activity;
		showLoading = true;
	}

	/**
	 * 线程执行方法
	 */
	@Override
	public final void run() {
		if (showLoading) {
			Message m = Message.obtain(rankingActivity.handler);
			m.what = 3;// 显示加载中
			m.sendToTarget();
		}

		// This result message is obtained before the fetch but sent only after it, as a separate
		// message from the loading one.
		Message msg = Message.obtain(rankingActivity.handler);
		// A tab outside 1 to 7 leaves rankingType at its previous value, so the previous type is
		// fetched again.
		switch (rankingActivity.currentTab) {
		case 1:
			rankingActivity.rankingType = ApiUrls.rankingMovie1;
			break;
		case 2:
			rankingActivity.rankingType = ApiUrls.rankingMovie2;
			break;
		case 3:
			rankingActivity.rankingType = ApiUrls.rankingSeries1;
			break;
		case 4:
			rankingActivity.rankingType = ApiUrls.rankingSeries2;
			break;
		case 5:
			rankingActivity.rankingType = ApiUrls.rankingVariety;
			break;
		case 6:
			rankingActivity.rankingType = ApiUrls.rankingCartoon;
			break;
		case 7:
			rankingActivity.rankingType = ApiUrls.rankingDocumentary;
			break;
		}

		List<AssetInfo> list = ContentApi.getAssetList(rankingActivity.getApplication(),
				rankingActivity.rankingType);
		if (list == null) {
			msg.what = -1;
		} else {
			if (showLoading) {
				msg.what = 1;
			} else {
				msg.what = 0;
			}
			msg.obj = list;
		}
		msg.sendToTarget();
	}
}
