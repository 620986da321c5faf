/*
 * Runs on the thread that created it and turns worker results into the search page UI.
 * HotWordsLoadThread and SuggestionLoadThread report here. what 1 shows up to six hot keywords.
 * what 5 shows asset suggestions or a message, depending on the cursor position. what 6 shows a
 * network error, and what -1, 3 and 4 cover the input limit and the loading overlay. It writes
 * searching and resultList on SearchActivity, and SearchResultItemClickListener relies on both to
 * decide what a clicked row holds.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.SearchKeyword;

import java.util.ArrayList;

/**
 * 
* 搜索结果展示处理器
* 
 */
final class SearchResultHandler extends Handler {
	final SearchActivity searchActivity;

	/**
	 * 构造函数
	 * @param activity
	 */
	SearchResultHandler(SearchActivity activity) {
		super();
		searchActivity = activity;
	}

	/**
	 * 处理消息方法
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Looked up once per message; only cases -1, 3 and 4 check it for null, so the others need
		// the overlay to exist.
		final RelativeLayout progress_dialog_view = (RelativeLayout) searchActivity.findViewById(R.id.listLoading);

		switch (msg.what) {
			case -1: {//输入超出上限
				if (progress_dialog_view != null) {
					progress_dialog_view.setVisibility(View.GONE);
				}
				searchActivity.findViewById(R.id.llayoutlist001).setVisibility(View.VISIBLE);
				TextView search_error_tv = (TextView) searchActivity.findViewById(R.id.search_error);
				search_error_tv.setVisibility(View.VISIBLE);
				search_error_tv.setText("最多不超过10个字母噢!");
				break;
			}
			case 1: {//热词排行榜
				// Marks the list as holding keywords rather than assets, which is what the item
				// click listener casts by.
				searchActivity.searching = false;
				
				searchActivity.findViewById(R.id.llayoutlist001).setVisibility(View.VISIBLE);
				progress_dialog_view.setVisibility(View.GONE);
				searchActivity.findViewById(R.id.listview001).setVisibility(View.VISIBLE);
				
				TextView search_title_tv = (TextView) searchActivity.findViewById(R.id.search_title); 
				search_title_tv.setVisibility(View.VISIBLE);
				search_title_tv.setText("热词排行榜"); 
								
				ArrayList<SearchKeyword> Allkeywords;
				ArrayList<SearchKeyword> keywords;
				Allkeywords = (ArrayList<SearchKeyword>) msg.obj;
				keywords = new ArrayList<SearchKeyword>();
				// Copies at most the first six keywords: with 9 keywords the list shows 6, and
				// with 4 it shows 4.
				for(int i=0;i<6 && Allkeywords != null && i<Allkeywords.size();i++){
					keywords.add(Allkeywords.get(i));
				}
				// A null or empty result leaves the previous adapter in place.
				if (Allkeywords != null && Allkeywords.size() > 0) {
					// resultList is looked up on first use and then cached on the activity for
					// every later case.
					if (searchActivity.resultList == null) {
						searchActivity.resultList = (ListView) searchActivity.findViewById(R.id.listview001);
					}
					SearchActivity.SearchFilterAdapter adapter = searchActivity.new SearchFilterAdapter(
							searchActivity.getApplication(), R.layout.search_filter_row, keywords);
					searchActivity.resultList.setAdapter(adapter);
				}
				break;
			}
			case 5: {//猜你要搜
				searchActivity.findViewById(R.id.search_error).setVisibility(View.GONE);
				searchActivity.findViewById(R.id.llayoutlist001).setVisibility(View.VISIBLE);
				progress_dialog_view.setVisibility(View.VISIBLE);
				searchActivity.findViewById(R.id.listview001).setVisibility(View.VISIBLE);
				searchActivity.findViewById(R.id.search_title).setVisibility(View.VISIBLE);
				
				TextView search_title = (TextView) searchActivity.findViewById(R.id.search_title); 
				search_title.setVisibility(View.VISIBLE);
				search_title.setText("猜你要搜"); 
				
				// SuggestionLoadThread puts the item list of its PagedItems here.
				ArrayList<AssetInfo> keywords = (ArrayList<AssetInfo>) msg.obj;
				// The cursor position, not the text length, decides between showing results, the
				// not-found message and loadFilters.
				int editLength = searchActivity.searchInput.getSelectionStart();
				SearchActivity.SearchResultAdapter adapter = searchActivity.new SearchResultAdapter(
						searchActivity.getApplication(), R.layout.search_filter_row, keywords);
				// Results are shown only when some text precedes the cursor; results that arrive
				// after the input was emptied fall through to the checks below.
				if (keywords != null && keywords.size() > 0 && editLength > 0) {
					if (searchActivity.resultList == null) {
						searchActivity.resultList = (ListView) searchActivity.findViewById(R.id.listview001);
					}
					progress_dialog_view.setVisibility(View.GONE);
					searchActivity.resultList.setAdapter(adapter);
					break;
				}
				// For example, typing "AB" with no match hides the list and the title and shows
				// the not-found message.
				if (editLength != 0) {//搜索输入了数据，未找到搜索结果
					progress_dialog_view.setVisibility(View.GONE);
					searchActivity.findViewById(R.id.listview001).setVisibility(View.GONE);
					searchActivity.findViewById(R.id.llayoutlist001).setVisibility(View.VISIBLE);
					TextView search_error_tv = (TextView) searchActivity.findViewById(R.id.search_error);
					search_error_tv.setVisibility(View.VISIBLE);
					search_error_tv.setText("猜不出您要的搜索结果\n建议尝试其他关键词");
					// At exactly 10 the not-found text is replaced by the limit message, matching
					// SearchTextWatcher's cap of ten characters.
					if (editLength == 10) {//搜索数据达到上限
						progress_dialog_view.setVisibility(View.GONE);
						searchActivity.findViewById(R.id.listview001).setVisibility(View.GONE);
						searchActivity.findViewById(R.id.llayoutlist001).setVisibility(
								View.VISIBLE);
						TextView sea_error = (TextView) searchActivity.findViewById(R.id.search_error);
						sea_error.setVisibility(View.VISIBLE);
						sea_error.setText("最多不能超过10个字母哦！");
					}
					searchActivity.findViewById(R.id.search_title).setVisibility(View.GONE);
					break;
				}
				// With nothing before the cursor, loadFilters is called instead of showing any
				// suggestion list.
				if (editLength == 0) {//未输入数据则加载推荐栏目
					adapter.notifyDataSetChanged();
					searchActivity.loadFilters();
				}
				break;
			}
			// Shows the loading overlay while a query runs.
			case 3: {//搜索中
				if (progress_dialog_view != null) {
					progress_dialog_view.setVisibility(RelativeLayout.VISIBLE);
					searchActivity.findViewById(R.id.listLoading).setVisibility(ListView.VISIBLE);
				}
				break;
			}
			case 4: {//隐藏加载
				if (progress_dialog_view != null) {
					progress_dialog_view.setVisibility(RelativeLayout.GONE);
				}
				break;
			}
			// Both load threads send this on a null result or an exception; it hides the list and
			// overlay and shows the connection message.
			case 6: {//网络异常
						
				searchActivity.findViewById(R.id.listview001).setVisibility(View.GONE);
				searchActivity.findViewById(R.id.llayoutlist001).setVisibility(View.VISIBLE);
				TextView loading_error = (TextView) searchActivity.findViewById(R.id.search_error);
				loading_error.setVisibility(View.VISIBLE);
				loading_error.setText("网络没有连接，请设置");
				searchActivity.findViewById(R.id.listLoading).setVisibility(TextView.GONE);
				
				break;
			}
		}
		super.handleMessage(msg);
	}
}
