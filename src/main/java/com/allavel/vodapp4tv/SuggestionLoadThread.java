/*
 * Searches for the given keyword off the UI thread and fills the Message the caller supplies,
 * which SearchResultHandler reads. On success it sets what 5 with the page's item list in obj. A
 * null result or any exception gives what 6. The message is sent once on every path.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.PagedItems;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.model.AssetInfo;

/**
 * 
* 推荐内容加载线程
* 
 */
final class SuggestionLoadThread extends Thread {
	final SearchActivity searchActivity;
	final String keyword;
	final Message resultMessage;
	
	/**
	 * 构造函数
	 * @param activity
	 * @param keyword
	 * @param resultMessage
	 */
	SuggestionLoadThread(SearchActivity activity, String keyword, Message resultMessage) {
		searchActivity = activity;
		this.keyword = keyword;
		this.resultMessage = resultMessage;
	}
	
	/**
	 * 执行
	 */
	@Override
	public final void run() {
		try {
			PagedItems list = SolrQueryHelper.searchAssets(searchActivity.getApplication(), keyword);
			if (list == null) {
				resultMessage.what = 6;// 网络未连接，则直接返回异常
			} else {
				resultMessage.what = 5;
				// Only the item list is passed on; the page's total count is not sent.
				resultMessage.obj = list.getItems();// 查找返回
			}
		} catch (Exception e) {
			resultMessage.what = 6;
		}
		resultMessage.sendToTarget();
	}
}
