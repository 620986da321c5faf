/*
 * Turns the codes from AssetLoadThread and loadAssets into view changes on AssetPersonnerFragment.
 * Code 3 shows the loading view and -1 reports a failure. Codes 1 and 0 add a page of results, and
 * 1 clears the list first. Every branch reads the fragment's views and adapter directly, so
 * messages must arrive only after onCreateView has set them.
 */
package com.allavel.vodapp4tv.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.PagedItems;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

final class PersonnerHandler extends Handler {
	
	final AssetPersonnerFragment fragment;

	PersonnerHandler(AssetPersonnerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			// Clearing the mark lets getView request the same page again. The refresh button is
			// offered only when nothing is loaded; with items already showing, a failure gives
			// only the toast.
			fragment.pendingLoadCount = -1;
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_problem), Toast.LENGTH_SHORT).show();
			if (fragment.loadingView != null) {
				fragment.loadingView.setVisibility(View.GONE);
			}
			if (fragment.adapter.getCount() == 0) {
				if (fragment.refreshView != null) {
					fragment.refreshView.setVisibility(View.VISIBLE);
				}
				if (fragment.refreshButton != null) {
					fragment.refreshButton.requestFocus();
					fragment.refreshButton.setVisibility(View.VISIBLE);
					if (fragment.titleView != null) {
						fragment.titleView.setText("--");
					}
					// The click hides the refresh view and reloads from the first page.
					fragment.refreshButton.setOnClickListener(new RefreshClickListener(this));
				}
			}
			break;
		case 3:
			if (fragment.loadingView != null) {
				fragment.loadingView.setVisibility(View.VISIBLE);
			}
			if (fragment.emptyView != null) {
				fragment.emptyView.setVisibility(View.GONE);
			}
			if (fragment.refreshView != null) {
				fragment.refreshView.setVisibility(View.GONE);
			}
			break;
		case 1:
			fragment.totalCount = 0;
			fragment.adapter.clear();
			// There is no break here: a refresh clears the list and totalCount, then runs the
			// append code below on an empty adapter.
			fragment.adapter.notifyDataSetChanged();
		case 0:
			if (fragment.loadingView != null && fragment.loadingView.getVisibility() == View.VISIBLE) {
				fragment.loadingView.setVisibility(View.GONE);
			}
			
			if (fragment.emptyView != null && fragment.emptyView.getVisibility() == View.VISIBLE) {
				fragment.emptyView.setVisibility(View.GONE);
			}
			
			if (fragment.refreshView != null && fragment.refreshView.getVisibility() == View.VISIBLE) {
				fragment.refreshView.setVisibility(View.GONE);
			}
			
			PagedItems results = (PagedItems) msg.obj;
			if (fragment.adapter == null || results == null) {
				return;
			}
			
			// getTotalCount() is treated as the total result count. A total of 0 shows the empty view
			// and stops.
			if (results.getTotalCount() == 0) {
				if (fragment.emptyView != null) {
					fragment.emptyView.setVisibility(View.VISIBLE);
					if (fragment.titleView != null) {
						fragment.titleView.setText("--");
					}
				}
				
				fragment.adapter.notifyDataSetChanged();
				return;
			} else {
				if (fragment.emptyView != null) {
					fragment.emptyView.setVisibility(View.GONE);
				}
				// Whenever a page has hits, the empty view's text is reset to a fixed literal.
				TextView textView = (TextView) fragment.emptyView.findViewById(R.id.result_null_tv);
				if (textView != null) {
					textView.setText("-暂无内容-");
				}
			}
			
			// Items are appended in order, so each page lands after those already loaded, and
			// totalCount bounds the paging in getView.
			fragment.totalCount = results.getTotalCount();
			
			if (results.getCount() > 0) {
				for (int i = 0; i < results.getItems().size(); i++) {
					fragment.adapter.add(results.getItems().get(i));
				}
			}
			
			fragment.adapter.notifyDataSetChanged();
			
			if (fragment.adapter.getCount() == 0) {
				// This branch runs when the total is positive but no items came back and none were
				// loaded before.
				Toast.makeText(fragment.getActivity(), "暂无内容", Toast.LENGTH_LONG).show();
			} else {
				int itemCount = results.getCount();
				int totalNum = results.getTotalCount();
				int counts = fragment.adapter.getCount();
				
				if (fragment.titleView != null) {
					String title = StringUtil.orDefault(fragment.personnerName, "") + "  共 " + totalNum + " 部";
					try {
						SpannableString ss = new SpannableString(title);
						int color = fragment.getResources().getColor(R.color.white);
						ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The whole title is white and the first occurrence of the total's digits
						// is red. For the name "Ann" and a total of 12, the title is "Ann  共 12
						// 部", and indexes 7 to 9 turn red.
						int index = title.indexOf("" + totalNum);
						color = fragment.getResources().getColor(R.color.color_ff3333);
						ss.setSpan(new ForegroundColorSpan(color), index, index + ("" + totalNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						fragment.titleView.setText(ss);
					} catch (Exception e) {
						fragment.titleView.setText(title);
						e.printStackTrace();
					}
				}
				
			}
			break;
		}
		
		super.handleMessage(msg);
	}

}
