/*
 * Clears the search input from the start up to the end of the selection and keeps any text after
 * the cursor. For example, with "ABCD" and the cursor after "B", "AB" is removed and "CD" stays.
 * Nothing happens when the selection starts at 0.
 */
package com.allavel.vodapp4tv;

import android.view.View;

/**
 * 
* 文本清除点击事件监听器
* 
 */
final class SearchClearTextClickListener implements View.OnClickListener {
	final SearchActivity searchActivity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SearchClearTextClickListener(SearchActivity activity) {
		searchActivity = activity;
	}
	
	/**
	 * 文本清除点击方法
	 */
	@Override
	public final void onClick(View v) {
		int editStart = searchActivity.searchInput.getSelectionStart();
		int editEnd = searchActivity.searchInput.getSelectionEnd();
		if (editStart != 0) {
			searchActivity.searchInput.getText().delete(0, editEnd);
		}
	}
}
