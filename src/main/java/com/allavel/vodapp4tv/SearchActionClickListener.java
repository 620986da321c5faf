/*
 * Runs the search by passing every click to SearchActivity.showSearchResults for the owning
 * activity; the clicked view itself is ignored.
 */
package com.allavel.vodapp4tv;

import android.view.View;

/**
 * 
* 执行搜索点击事件监听器
* 
 */
final class SearchActionClickListener implements View.OnClickListener {
	final SearchActivity searchActivity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SearchActionClickListener(SearchActivity activity) {
		searchActivity = activity;
	}
	
	/**
	 * 命令项点击方法
	 */
	@Override
	public final void onClick(View v) {
		SearchActivity.showSearchResults(searchActivity);
	}
}
