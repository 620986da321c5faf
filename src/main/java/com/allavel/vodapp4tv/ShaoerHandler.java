/*
 * Applies UI updates for ShaoerActivity's asset grid, chosen by the message's what. 3 shows the
 * overlay and empties the grid. -1 reports a network failure and offers a retry button when
 * nothing is loaded. 1 resets the list and falls through to 0, which appends a PagedItems page and
 * updates the total label. 5 fills the filter dialog's option groups, 7 and 4 show and hide the
 * overlay, and 6 refreshes only the filter text. totalCount, assetAdapter and the label views are
 * shared with the activity.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.PagedItems;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.StringUtil;

/**
 * 
* 少儿页面消息处理器
* 
 */
final class ShaoerHandler extends Handler {
	final ShaoerActivity shaoerActivity;
	
	ShaoerHandler(ShaoerActivity activity){
		super();
		shaoerActivity = activity;
	}
	
	@Override
	public final void handleMessage(android.os.Message msg) {
        // These views are looked up on every message; case 1 uses the grid without a null check,
        // so the grid must exist when what is 1.
        GridView assetGV = (GridView)shaoerActivity.findViewById(R.id.assetlist_gv);
        final RelativeLayout progress_dialog_view = (RelativeLayout) shaoerActivity.findViewById(R.id.loading_rl);
        RelativeLayout loading_view = (RelativeLayout) shaoerActivity.findViewById(R.id.result_null_rl);
        final TextView refreshButton = (TextView) shaoerActivity.findViewById(R.id.refresh_btn);
        
		switch (msg.what) {
		case 3: {//对话框展示
        	if (progress_dialog_view != null) {
        		progress_dialog_view.setVisibility(RelativeLayout.VISIBLE);
        	}
        	if (loading_view != null) {
        		loading_view.setVisibility(View.GONE);
        	}
        	// The adapter is cast to AssetAdapter, so the grid must already have one set when what
        	// is 3.
        	if (assetGV != null) {
        		((ShaoerActivity.AssetAdapter)assetGV.getAdapter()).clear();
        		((ShaoerActivity.AssetAdapter)assetGV.getAdapter()).notifyDataSetChanged();
        	}
		  break;
        }
		case -1: {//网络异常
        	shaoerActivity.assetAdapter.requestedCount = -1;
        	Toast toast = Toast.makeText(shaoerActivity.getApplication(), shaoerActivity.getString(R.string.network_problem), Toast.LENGTH_SHORT);
        	toast.show();
        	
        	if (progress_dialog_view != null) {
        		progress_dialog_view.setVisibility(RelativeLayout.GONE);
        	}
        	
        	RelativeLayout result_null_rl = (RelativeLayout) shaoerActivity.findViewById(R.id.result_null_rl);
        	if (result_null_rl != null) {
        		result_null_rl.setVisibility(View.GONE);
        	}

          // The retry button appears only when the grid is empty; a failure with items already
          // shown produces just the toast.
          if (shaoerActivity.assetAdapter.getCount() == 0 && refreshButton != null) {
        		refreshButton.setVisibility(View.VISIBLE);
        		refreshButton.requestFocus();
        		refreshButton.requestFocusFromTouch();
        		// A new RefreshRetryClickListener is attached on each failure; clicking it hides
        		// the button and calls loadAssets(true).
        		refreshButton.setOnClickListener(new RefreshRetryClickListener(this));
        	}
		  break;
        }
		// No break: after resetting totalCount, clearing the adapter and rebinding it, control
		// falls through into case 0 to show the new page.
		case 1: {//重新加载：清空列表后继续展示结果
			shaoerActivity.totalCount = 0;
			shaoerActivity.assetAdapter.clear();
			assetGV.setAdapter(shaoerActivity.assetAdapter);
		}
		case 0: {//展示加载结果
        	if (progress_dialog_view != null) {
        		progress_dialog_view.setVisibility(RelativeLayout.GONE);
        	}
        	if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE) {
        		refreshButton.setVisibility(View.GONE);
        	}
        	
        	PagedItems items = (PagedItems) msg.obj;
            
		  // Returns before any notify or label update when there is no adapter or no page; by then
		  // the overlay and retry button are already hidden, and super.handleMessage is skipped.
		  if (shaoerActivity.assetAdapter == null) { // 如果映射器为
			return; // null退出
		  } else if (items == null) {
			return;
		  }
			
			// getTotalCount is the total hit count; 0 means no results, and the label shows the
			// previous totalCount.
			if (items.getTotalCount() == 0) {// 无结果
				if (loading_view != null) {
	        		loading_view.setVisibility(View.VISIBLE);
	        	}
	        	 if (shaoerActivity.arrowView != null) {
	                 shaoerActivity.arrowView.setVisibility(View.VISIBLE);
	             }
	        	 if (shaoerActivity.totalTextView != null) {
	 				String filterLabel = shaoerActivity.buildFilterLabel();
	 				filterLabel = StringUtil.valueOrDefault(filterLabel, "");
	 				// After case 1, totalCount is 0 here, so the label reads the filter text plus
	 				// 共0个.
	 				shaoerActivity.totalTextView.setText(filterLabel + "共" + shaoerActivity.totalCount + "个");
	             }
				shaoerActivity.assetAdapter.notifyDataSetChanged();
			} else {
				if (loading_view != null) {
	        		loading_view.setVisibility(View.GONE);
	        	}
				// For example, a total count of 37 makes the label read the filter text plus 共37个 even when
				// only 20 items are loaded.
				shaoerActivity.totalCount = items.getTotalCount();
				// Items are appended rather than replacing the list, so successive case 0 messages
				// build up; cases 1 and 3 are the ones that clear the adapter.
				if (items.getCount() > 0) {
					for (int i = 0; i < items.getItems().size(); i++) {
						shaoerActivity.assetAdapter.add(items.getItems().get(i));
					}
				}
				shaoerActivity.assetAdapter.notifyDataSetChanged();
				// A nonzero total with an adapter that is still empty shows the 暂无内容 toast instead
				// of the label.
				if (shaoerActivity.assetAdapter.getCount() != 0) {
					TextView assetlist_total_tv = (TextView) shaoerActivity.findViewById(R.id.assetlist_total_tv);
					int totalEntries = items.getCount();
					// This overwrites the getCount value just read, so the total comes from
					// getTotalCount.
					totalEntries = items.getTotalCount();
					int loaded = shaoerActivity.assetAdapter.getCount();
					if (shaoerActivity.arrowView != null) {
						shaoerActivity.arrowView.setVisibility(View.VISIBLE);
					}
					if (assetlist_total_tv != null) {
						String filterLabel = shaoerActivity.buildFilterLabel();
		 				filterLabel = StringUtil.valueOrDefault(filterLabel, "");
						assetlist_total_tv.setText(filterLabel + "共" + totalEntries + "个");
					}
				} else {
					Toast.makeText(shaoerActivity.getApplication(), "暂无内容", Toast.LENGTH_LONG)
							.show();
				}
			}

		  break;
        }
		// Each of the five option groups is filled with its own int argument and option list:
		// category 2, origin 0, year 3, sort 1, quality 4.
		case 5: {//筛选项
			// Nothing is filled when the filter dialog view does not exist yet.
			if (shaoerActivity.filterDialogView != null) {
				LinearLayout filterLV = (LinearLayout) shaoerActivity.filterDialogView.findViewById(R.id.category_listview);
				if (filterLV != null) {
					ShaoerActivity.addFilterOptions(shaoerActivity, filterLV, 2, shaoerActivity.categoryOptions);
				}
				
				filterLV = (LinearLayout) shaoerActivity.filterDialogView.findViewById(R.id.origin_listview);
				if (filterLV != null) {
					ShaoerActivity.addFilterOptions(shaoerActivity, filterLV, 0, shaoerActivity.originOptions);
				}
				
				filterLV = (LinearLayout) shaoerActivity.filterDialogView.findViewById(R.id.pubdate_listview);
				if (filterLV != null) {
					ShaoerActivity.addFilterOptions(shaoerActivity, filterLV, 3, shaoerActivity.yearOptions);
				}
				
				filterLV = (LinearLayout) shaoerActivity.filterDialogView.findViewById(R.id.sort_listview);
				if (filterLV != null) {
					ShaoerActivity.addFilterOptions(shaoerActivity, filterLV, 1, shaoerActivity.sortOptions);
				}
				
				filterLV = (LinearLayout) shaoerActivity.filterDialogView.findViewById(R.id.sharpness_listview);
				if (filterLV != null) {
					ShaoerActivity.addFilterOptions(shaoerActivity, filterLV, 4, shaoerActivity.qualityOptions);
				}
			}
			
			break;
			}
		case 7: {//显示加载
        	if (progress_dialog_view != null) {
        		progress_dialog_view.setVisibility(RelativeLayout.VISIBLE);
        	}
		    break;
	    }
		case 4: {//隐藏加载
	    	if (progress_dialog_view != null) {
      		  progress_dialog_view.setVisibility(RelativeLayout.GONE);
      	    }
		    break;
        }
		// Unlike the no-result path, this label has no count appended.
		case 6: {//仅更新筛选文字
			 if (shaoerActivity.arrowView != null) {
	                 shaoerActivity.arrowView.setVisibility(View.VISIBLE);
	             }
	        	 if (shaoerActivity.totalTextView != null) {
	 				String filterLabel = shaoerActivity.buildFilterLabel();
	 				filterLabel = StringUtil.valueOrDefault(filterLabel, "");
	 				
	 				shaoerActivity.totalTextView.setText(filterLabel);
	             }
			 break;
		}
		}
		super.handleMessage(msg);
	}
}
