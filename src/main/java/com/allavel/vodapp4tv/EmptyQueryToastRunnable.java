/*
 * Shows a long toast on the search activity's application context asking the user to type the
 * first letters of a query; it runs whenever the Runnable is executed.
 */
package com.allavel.vodapp4tv;

import android.widget.Toast;

/**
 * 
* 搜索框为空提示
* 
 */
final class EmptyQueryToastRunnable implements Runnable {
	final SearchActivity searchActivity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	EmptyQueryToastRunnable(SearchActivity activity) {
		searchActivity = activity;
	}
	
	/**
	 * 执行方法
	 */
	@Override
	public final void run() {
		Toast toast = Toast.makeText(searchActivity.getApplication(), "请输入要查询的内容首字母", Toast.LENGTH_LONG);
		toast.show();
	}
}
