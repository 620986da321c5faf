/*
 * Turns the codes sent by the ShaoerActivity load threads into UI updates. Code 3 shows loading
 * and empties the grid, 7 only shows loading, and 6 hides the filter bar. Codes 0/1 append
 * PagedItems, 9/10 append ChildSong lists, and -1 reports a network problem. Each message hides or
 * shows the loading overlay, the empty-result view and the refresh button, and updates the total
 * label. Views are looked up again for every message, and super.handleMessage runs after every
 * case that does not return early.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.PagedItems;
import com.allavel.common.model.ChildSong;
import com.allavel.common.util.StringUtil;

import java.util.List;

final class ShaoerMessageHandler extends Handler {
	/**
	 * Package-visible so RetryClickListener3 can reach the activity through this handler.
	 */
	final ShaoerActivity activity;
	
	ShaoerMessageHandler(ShaoerActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// fileList is used without a null check in cases 1 and 10, so the grid must be in the
		// layout whenever those codes arrive.
		GridView fileList = (GridView) activity.findViewById(R.id.assetlist_childrensong_gv);
		RelativeLayout hud = (RelativeLayout) activity.findViewById(R.id.loading_rl);
		ProgressBar status = (ProgressBar) activity.findViewById(R.id.loading_status);
		RelativeLayout nullResult = (RelativeLayout) activity.findViewById(R.id.result_null_rl);
		TextView refreshBtn = (TextView) activity.findViewById(R.id.refresh_btn);

		switch (msg.what) {
		case 3: {
			//显示加载中并清空列表
			if(hud!=null){
				hud.setVisibility(View.VISIBLE);
			}
			
			if (nullResult != null) {
				nullResult.setVisibility(View.GONE);
			}
			
			// The grid's adapter must be a ChildrenSongAdapter or the cast throws.
			if(fileList!=null){
				((ShaoerActivity.ChildrenSongAdapter)fileList.getAdapter()).clear();
				((ShaoerActivity.ChildrenSongAdapter)fileList.getAdapter()).notifyDataSetChanged();
			}
			
			break;
		}
		case 0: 
		case 1: {
			//1：重新加载，先清空列表
			if(msg.what == 1){
				activity.totalCount = 0;
				activity.childrenSongAdapter.clear();
				fileList.setAdapter(activity.childrenSongAdapter);
			}
			if (hud != null) {
				hud.setVisibility(View.GONE);
			}
			if (status != null) {
				status.setVisibility(View.INVISIBLE);
			}
			if(refreshBtn!=null && refreshBtn.getVisibility()==View.VISIBLE){
				refreshBtn.setVisibility(View.GONE);
			}
			PagedItems result = (PagedItems) msg.obj;
			// A null result or adapter leaves the overlay hidden and the list unchanged.
			if (activity.childrenSongAdapter == null || result == null) {
				return;
			}
			// getTotalCount() is used as the total hit count, so 0 means nothing matched and the
			// empty-result view is shown.
			if(result.getTotalCount()==0){
				if (nullResult != null) {
					nullResult.setVisibility(View.VISIBLE);
				}
				TextView totalTv = (TextView) activity.findViewById(R.id.assetlist_total_tv);
				// totalTv is used here before the null check below; the label then ends with
				// activity.totalCount, which is 0 after a code-1 reset but may keep an earlier
				// total after code 0.
				totalTv.setText("--");
				activity.childrenSongAdapter.notifyDataSetChanged();
				
				if (activity.arrowView != null) {
					activity.arrowView.setVisibility(View.VISIBLE);
				}
				
				if (totalTv != null) {
					String filters = activity.buildFilterLabel();
					totalTv.setText(StringUtil.formatName(filters, "") + "共" + activity.totalCount + "个");
				}
				return;
			} else {
				if (nullResult != null) {
					nullResult.setVisibility(View.GONE);
				}
				// The total shown in the label is taken from the total count of this result.
				activity.totalCount = result.getTotalCount();
				// Items are added only when getCount() is positive, looping over the full
				// getItems() list.
				if (result.getCount() > 0) {
					for (int i = 0; i < result.getItems().size(); i++) {
						activity.childrenSongAdapter.add(result.getItems().get(i));
					}
				}
				activity.childrenSongAdapter.notifyDataSetChanged();
				// The "no content" toast appears when the adapter is still empty, for example when
				// the total is positive but the page held no items.
				if (activity.childrenSongAdapter.getCount() == 0) {
					Toast.makeText(activity.getApplication(), "暂无内容",
							Toast.LENGTH_LONG).show();
				} else {
					TextView totalTv = (TextView) activity.findViewById(R.id.assetlist_total_tv);
					// Example: a result with total 57 labels "<filters>共57个", however many items
					// have been loaded so far.
					int currentTotal = result.getTotalCount();
					int loadedCount = activity.childrenSongAdapter.getCount();
					
					if (activity.arrowView != null) {
						activity.arrowView.setVisibility(View.VISIBLE);
					}
					
					if (totalTv != null) {
						String filters = activity.buildFilterLabel();
						totalTv.setText(StringUtil.formatName(filters, "") + "共" + currentTotal + "个");
					}
				}
			}
			break;
		}
		case 9: 
		case 10: {
			//10：重新加载，先清空列表
			if(msg.what == 10){
				activity.totalCount = 0;
				activity.childrenSongAdapter.clear();
				fileList.setAdapter(activity.childrenSongAdapter);
			}
			if (hud != null) {
				hud.setVisibility(View.GONE);
			}
			if (status != null) {
				status.setVisibility(View.INVISIBLE);
			}
			if(refreshBtn!=null && refreshBtn.getVisibility()==View.VISIBLE){
				refreshBtn.setVisibility(View.GONE);
			}
			List<ChildSong> result = (List<ChildSong>) msg.obj;
			if (activity.childrenSongAdapter == null || result == null) {
				return;
			}
			// An empty list shows the empty-result view and leaves both labels untouched.
			if(result.size()==0){
				if (nullResult != null) {
					nullResult.setVisibility(View.VISIBLE);
				}
				activity.childrenSongAdapter.notifyDataSetChanged();
				return;
			}
			// The total is read from the first song, so each ChildSong carries the overall hit
			// count.
			int currentTotal = result.get(0).getTotalCount();
			if (nullResult != null) {
				nullResult.setVisibility(View.GONE);
			}
			if (activity.arrowView != null) {
				activity.arrowView.setVisibility(View.VISIBLE);
			}
			
			// Example: with an old totalCount of 0 and a new total of 40, totalTextView shows
			// "共0个" while assetlist_total_tv below shows "共40个".
			if(activity.totalTextView!=null){
				String filters = StringUtil.formatName(activity.buildFilterLabel(), "");
				activity.totalTextView.setText(filters+"共"+activity.totalCount+"个");
			}
			
			activity.totalCount = currentTotal;
			if (result.size() > 0) {
				for (int i = 0; i < result.size(); i++) {
					activity.childrenSongAdapter.add(result.get(i));
				}
			}
			activity.childrenSongAdapter.notifyDataSetChanged();
			if (activity.childrenSongAdapter.getCount() == 0) {
				Toast.makeText(activity.getApplication(), "暂无内容",
						Toast.LENGTH_LONG).show();
			} else {
				TextView totalTv = (TextView) activity.findViewById(R.id.assetlist_total_tv);
				int loadedCount = activity.childrenSongAdapter.getCount();
				
				if (activity.arrowView != null) {
					activity.arrowView.setVisibility(View.VISIBLE);
				}
				
				if (totalTv != null) {
					String all = activity.buildFilterLabel();
					totalTv.setText(StringUtil.formatName(all, "") + "共" + currentTotal + "个");
				}
			}
			break;
		}
		case -1: {
			//网络问题
			activity.childrenSongAdapter.requestedCount = -1;
			Toast.makeText(activity.getApplication(),
					activity.getString(R.string.network_problem),
					Toast.LENGTH_SHORT).show();
			if (hud != null) {
				hud.setVisibility(View.GONE);
			}
			// The refresh button appears only when the list is empty, so a failure on a later page
			// keeps existing items and shows just the toast.
			if(activity.childrenSongAdapter.getCount()==0 && refreshBtn!=null){
				refreshBtn.setVisibility(View.VISIBLE);
				refreshBtn.requestFocus();
				// Requesting focus from touch as well makes the button focused even when the
				// device is in touch mode.
				refreshBtn.requestFocusFromTouch();
				refreshBtn.setOnClickListener(new RetryClickListener3(this));
			}
			break;
		}
		case 6: {
			//隐藏筛选视图
			View stickyView = activity.findViewById(R.id.assetlist_filter_rl);
			if(stickyView!=null){
				stickyView.setVisibility(View.GONE);
			}
			break;
		}
		case 7: {
			//只显示加载中
			if(hud!=null){
				hud.setVisibility(View.VISIBLE);
			}
			break;
		}
		}
		// Handler's own handleMessage does nothing, and the early returns above skip this call.
		super.handleMessage(msg);
	}
}
