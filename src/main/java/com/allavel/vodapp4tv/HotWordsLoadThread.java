/*
 * Fetches the hot search keywords off the UI thread and reports through the Message the caller
 * supplies. On success it sets what 1 with the keyword list in obj. A null list or any exception
 * gives what 6.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.SearchKeyword;

import java.util.List;

/**
 * 
* 热搜词排行榜加载线程
* 
 */
final class HotWordsLoadThread extends Thread {
	final SearchActivity searchActivity;
	final Message resultMessage;
	
	/**
	 * 构造函数
	 * @param activity
	 * @param m
	 */
	HotWordsLoadThread(SearchActivity activity, Message m) { 
		super();
		searchActivity = activity;
		resultMessage = m;
	}
	
	/**
	 * 执行方法
	 */
	@Override
	public final void run() {
		try {
			List<SearchKeyword> list = ContentApi.getSearchKeywords(searchActivity.getApplication());
			if (list == null) {
				resultMessage.what = 6;// 网络未连接，则直接返回异常
			} else {
				resultMessage.what = 1;
				resultMessage.obj = list;// 查找返回
			}
		} catch (Exception e) {
			resultMessage.what = 6;
		}
		// This send is reached on every path, so the target handler hears back exactly once per
		// run.
		resultMessage.sendToTarget();
	}
}
