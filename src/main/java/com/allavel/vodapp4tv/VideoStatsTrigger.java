package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

/**
 * The news player's like button ("赞"): one like per special and video, recorded under the key
 * "specialId_videoId"; a new like is sent by VideoStatsThread.
 */
final class VideoStatsTrigger implements View.OnClickListener {
	final KSNewsActivity activity;

	VideoStatsTrigger(KSNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		TextView textView = (TextView) activity.findViewById(R.id.zan_total_tv);
		// Without both the current special and the current asset there is no key to check, so the
		// click does nothing.
		if (activity.currentSpecial == null || activity.currentAsset == null) {
			return;
		}
		// The key is specialId_videoId in this preferences file. VideoStatsUiTask writes the same
		// file and key after sending.
		boolean voted = activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", 0)
				.getBoolean(activity.currentSpecial.getId() + "_" + activity.currentAsset.getId(), false);
		if (voted) {
			activity.showTip("您已经投过票了");
		} else {
			// The send happens on a separate thread to keep the network off the UI thread.
			new VideoStatsThread(this, textView).start();
		}
	}
}
