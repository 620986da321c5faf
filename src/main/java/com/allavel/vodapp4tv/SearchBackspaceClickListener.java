/*
 * Deletes the character before the cursor in the search input, together with any selected text.
 * Nothing happens when the selection starts at 0.
 */
package com.allavel.vodapp4tv;

import android.view.View;

/**
 * 
* 删除字母点击事件监听器
* 
 */
final class SearchBackspaceClickListener implements View.OnClickListener {
	final SearchActivity searchActivity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SearchBackspaceClickListener(SearchActivity activity) {
		searchActivity = activity;
	}
	
	/**
	 * 删除字母点击方法
	 */
	@Override
	public final void onClick(View v) {
		int editStart = searchActivity.searchInput.getSelectionStart();
		int editEnd = searchActivity.searchInput.getSelectionEnd();
		if (editStart != 0) {
			// With the cursor at 3 and no selection, the range 2 to 3 is removed, which is the
			// third character.
			searchActivity.searchInput.getText().delete(editStart - 1, editEnd);
		}
	}
}
