package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

/**
 * The like button ("赞") of the news player on the third-party player: one like per special and
 * video, recorded under the key "specialId_videoId"; a new like is sent by VideoUrlLoader.
 */
final class ActivityRef implements View.OnClickListener {
	final KSNews4SWActivity activity;

	ActivityRef(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		TextView textView = (TextView) activity.findViewById(R.id.zan_total_tv);
		// The vote key needs both ids, so a tap does nothing until a topic and an asset are set.
		if (activity.currentTopic == null || activity.currentAsset == null) {
			return;
		}
		// Key example: topic 12, asset 34 gives "12_34". Mode 0 is MODE_PRIVATE.
		boolean voted = activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", 0)
				.getBoolean(activity.currentTopic.getId() + "_" + activity.currentAsset.getId(), false);
		if (voted) {
			activity.showMessage("您已经投过票了");
		} else {
			// The count view may be null; it is looked up before the checks.
			new VideoUrlLoader(this, textView).start();
		}
	}
}
