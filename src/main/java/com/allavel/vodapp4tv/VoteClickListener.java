/*
 * Handles the vote button in WorldCup4SWActivity. Nothing happens without a source and a current
 * asset. If a vote is already stored for that pair a toast is shown; otherwise VoteThread2 sends
 * the vote.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

final class VoteClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;

	VoteClickListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onClick(View view) {
		TextView textview = (TextView) activity.findViewById(R.id.zan_total_tv);
		if (activity.assetSource == null
				|| activity.currentAsset == null) {
			return;
		}
		// Votes are kept in a private preferences file under the key sourceId_assetId, e.g. 7_42,
		// with a default of false.
		boolean flag = activity.getSharedPreferences(
				"com.allavel.kanba4tv.KSNewsActivity_vote", 0).getBoolean(
				(new StringBuilder()).append(activity.assetSource.getId()).append("_")
						.append(activity.currentAsset.getId()).toString(), false);
		if (flag) {
			activity.showToast("\u60A8\u5DF2\u7ECF\u6295\u8FC7\u7968\u4E86");
		} else {
			(new VoteThread2(this, textview)).start();
		}
	}
}
