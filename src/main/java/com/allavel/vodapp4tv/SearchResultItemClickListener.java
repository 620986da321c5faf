/*
 * Opens the target of a clicked row in the search list. While searching is true the rows hold
 * AssetInfo. Type 10 opens SingleAssetActivity and any other type opens SeriesAssetActivity, each
 * with the asset id as the assetId extra. Otherwise the rows hold SearchKeyword. A hotkey event
 * with the row position is logged to MobclickAgent, and AssestList4SearcherActivity opens with the
 * keyword as the serach_url extra.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.SearchKeyword;
import com.umeng.analytics.MobclickAgent;

/**
 * 
* 搜索结果项点击事件监听器
* 
 */
final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity searchActivity;
	
	/**
	 * 构造函数
	 * @param activity
	 */
	SearchResultItemClickListener(SearchActivity activity) {
		searchActivity = activity;
	}
	
	/**
	 * 搜索结果项点击方法
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The searching flag must match the adapter's item type, because each branch casts the
		// clicked item to the type it expects.
		if (searchActivity.searching) {
			AssetInfo asset = (AssetInfo)(searchActivity.resultList.getAdapter().getItem(position));
			if (asset != null) {
				Intent intent = new Intent();
				if (asset.getAssetType() == 10) {
					intent.setClass(searchActivity.getApplication(),
							SingleAssetActivity.class);
				} else {
					intent.setClass(searchActivity.getApplication(),
							SeriesAssetActivity.class);
				}
				intent.putExtra("assetId", asset.getAssetId());
				searchActivity.startActivity(intent);
			}
		} else {
			SearchKeyword sk = (SearchKeyword)(searchActivity.resultList.getAdapter().getItem(position));
			if (sk != null) {
				// For row 2 the event label is "hotkey2"; an analytics failure is printed and
				// ignored, so navigation still happens.
				try {
					MobclickAgent.onEvent(searchActivity.context, "new_search_hotkey", "hotkey" + position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setClass(searchActivity, AssestList4SearcherActivity.class);
				intent.putExtra("serach_url", sk.getKeyword());
				searchActivity.startActivity(intent);
			}
		}
		
	}
}
