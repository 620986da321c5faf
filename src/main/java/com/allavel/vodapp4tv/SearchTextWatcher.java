/*
 * Starts a search on every edit while the input is at most ten characters. It first sets searching
 * to true and shows the loading overlay, then calls search with the full text. Once the input goes
 * past ten, it deletes the character just typed, which fires this watcher again with the shortened
 * text.
 */
package com.allavel.vodapp4tv;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 
* 搜索文本监听器
* 
 */
final class SearchTextWatcher implements TextWatcher {
	final SearchActivity searchActivity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SearchTextWatcher(SearchActivity activity) {
		searchActivity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		
	}

	/**
	 * 文本变更方法
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		int editLength = searchActivity.searchInput.length();
		// Lengths 0 to 10 search; a length of 0 still triggers a search with an empty string.
		if (editLength < 11) {
			searchActivity.searching = true;
			searchActivity.findViewById(R.id.listLoading).setVisibility(View.VISIBLE);
			String keyWord  = s.toString();
			searchActivity.search(keyWord);
		} else {
			// 超过10个字母时删除刚输入的字母
			int m = searchActivity.searchInput.getSelectionStart();
			int n = searchActivity.searchInput.getSelectionEnd();
			// For an 11th letter typed at the end, the cursor is at 11, so the range 10 to 11 is
			// removed and the length returns to 10.
			searchActivity.searchInput.getText().delete(m - 1, n);
		}
		
	}
}
