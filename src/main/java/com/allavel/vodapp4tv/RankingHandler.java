/*
 * UI-thread handler for RankingActivity's list. Codes 3 and 4 show and hide the loading layout, -1
 * hides it and shows a network toast, 0 appends a page of AssetInfo results, and 1 first empties
 * the adapter and then runs the same steps as 0.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavel.common.model.AssetInfo;

import java.util.List;

final class RankingHandler extends Handler {
	final RankingActivity activity;

	RankingHandler(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		GridView assetListGridView = (GridView) activity.findViewById(R.id.rankinglist_gv);
		RelativeLayout loadingRLayout = (RelativeLayout) activity
				.findViewById(R.id.loading_rl);

		switch (message.what) {
		case -1:
			Toast.makeText(activity.getApplication(), activity.getString(R.string.network_problem),
					Toast.LENGTH_SHORT).show();
			if (loadingRLayout != null) {
				loadingRLayout.setVisibility(View.GONE);
			}
			break;
		case 3:
			if (loadingRLayout != null) {
				loadingRLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			if (loadingRLayout != null) {
				loadingRLayout.setVisibility(View.GONE);
			}
			break;
		// Case 1 has no break and falls through into case 0, so a reset list is refilled from
		// message.obj.
		case 1:
			if (activity.adapter != null) {
				activity.adapter.clear();
				assetListGridView
						.setAdapter(activity.adapter);
			}
		case 0:
			if (loadingRLayout != null) {
				loadingRLayout.setVisibility(View.GONE);
			}
			List<AssetInfo> newList = (List<AssetInfo>) message.obj;
			// Without an adapter the results are dropped. This return, and the empty-list return
			// below, skip super.handleMessage.
			if (activity.adapter == null)
				return;
			final RelativeLayout resultNullRLayout = (RelativeLayout) activity
					.findViewById(R.id.result_null_rl);
			// In case 0, an empty page shows result_null_rl but keeps the existing rows. For
			// example, a second page of zero items leaves the first page in place.
			if (newList == null || newList.size() == 0) {
				if (resultNullRLayout != null) {
					resultNullRLayout.setVisibility(View.VISIBLE);
				}
				activity.adapter.notifyDataSetChanged();
				return;
			}
			if (resultNullRLayout != null) {
				resultNullRLayout.setVisibility(View.GONE);
			}
			for (int i = 0; i < newList.size(); i++) {
				activity.adapter.add(newList.get(i));
			}
			activity.adapter.notifyDataSetChanged();
			if (activity.adapter.getCount() == 0) {
				Toast.makeText(activity.getApplication(), "暂无内容",
						Toast.LENGTH_LONG).show();
			}
			if (activity.arrowView != null)
				activity.arrowView.setVisibility(View.VISIBLE);
			// With 12 rows, the total label reads 共12个.
			if (activity.totalView != null)
				activity.totalView.setText((new StringBuilder())
						.append("共").append(activity.adapter.getCount())
						.append("个").toString());
			break;

		}
		super.handleMessage(message);
	}
}
