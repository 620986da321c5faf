/*
 * Switches the ranking list to the clicked tab and ignores clicks on the tab already selected. It
 * maps the view id to currentTab 1 to 7 and calls loadRankings. It then moves the selected state
 * and full width from the old tab to the new one. It also hides the arrow, clears the total text
 * and copies the tab's label, with spaces removed, into the type view. currentTab is the value
 * RankingLoadThread reads to choose the ranking type.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavel.common.util.CommonUtil;

/**
 * 
* 榜单类型栏项点击监听器
* 
 */
final class RankingNavClickListener implements View.OnClickListener {

	final RankingActivity rankingActivity;

	/**
	 * 构造函数
	 * @param activity
	 */
	RankingNavClickListener(RankingActivity activity) {
		rankingActivity = activity;
	}
	
	/**
	 * 栏项点击事件
	 */
	@Override
	public final void onClick(View v) {
		// Clicking the tab that is already selected does nothing, so the list is not reloaded.
		if (!v.equals(rankingActivity.selectedTabView)) {
			if (v.getId() == R.id.ranklinglist_nav_movie1_tv) {
				rankingActivity.currentTab = 1;
			} else if (v.getId() == R.id.ranklinglist_nav_movie2_tv) {
				rankingActivity.currentTab = 2;
			} else if (v.getId() == R.id.ranklinglist_nav_series1_tv) {
				rankingActivity.currentTab = 3;
			} else if (v.getId() == R.id.ranklinglist_nav_series2_tv) {
				rankingActivity.currentTab = 4;
			} else if (v.getId() == R.id.ranklinglist_nav_variety_tv) {
				rankingActivity.currentTab = 5;
			} else if (v.getId() == R.id.ranklinglist_nav_cartoon_tv) {
				rankingActivity.currentTab = 6;
			} else if (v.getId() == R.id.rankinglist_nav_documentary_tv) {
				rankingActivity.currentTab = 7;
			}

			// An id not matched above leaves currentTab at its previous value when the reload
			// starts.
			rankingActivity.loadRankings();

			if (rankingActivity.selectedTabView != null) {
				rankingActivity.selectedTabView.setSelected(false);
			}

			// Clears the remembered grid position to -1 for the new tab's list.
			rankingActivity.selectedPosition = -1;

			if (rankingActivity.selectedTabView != null) {
				rankingActivity.selectedTabView.setSelected(false);
				ViewGroup.LayoutParams lpparams = rankingActivity.selectedTabView
						.getLayoutParams();
				// The old tab shrinks back to wrap its text, and the new tab below is stretched to
				// fill its parent, so only the active tab is widened.
				lpparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				rankingActivity.selectedTabView.setLayoutParams(lpparams);
			}
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			v.setLayoutParams(lp);
			v.setSelected(true);
			// This cast requires every tab wired to this listener to be a TextView.
			rankingActivity.selectedTabView = (TextView) v;

			if (rankingActivity.arrowView != null) {
				rankingActivity.arrowView.setVisibility(View.INVISIBLE);
			}
			if (rankingActivity.totalView != null) {
				rankingActivity.totalView.setText("");
			}
			if (rankingActivity.typeView != null) {
				String typeLabel = rankingActivity.selectedTabView.getText().toString();
				if (typeLabel != null) {
					// All spaces are stripped, so a label such as "最新 电影" shows as "最新电影".
					rankingActivity.typeView.setText(CommonUtil.replaceAllLiteral(
							typeLabel.trim(), " ", ""));
				}
			}
		}
	}

}
