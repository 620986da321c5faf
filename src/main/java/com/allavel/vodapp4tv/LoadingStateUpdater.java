package com.allavel.vodapp4tv;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Runs on the UI thread when a like is sent: records it, plays the applause animation for one
 * second and shows the video's like count plus one.
 */
final class LoadingStateUpdater implements Runnable {
	final VideoUrlLoader owner;

	LoadingStateUpdater(VideoUrlLoader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		KSNews4SWActivity activity = owner.holder.activity;
		// The vote is keyed topicId_assetId, so the same video under another topic counts
		// separately.
		activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", 0).edit()
				.putBoolean(activity.currentTopic.getId() + "_" + activity.currentAsset.getId(), true).commit();
		View applaud = activity.findViewById(R.id.applaud);
		if (applaud != null) {
			applaud.setVisibility(View.VISIBLE);
			applaud.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.applaud_animation));
			// The Handler is created on this UI thread, so the hide runs there after 1000 ms.
			new Handler().postDelayed(new HideViewRunnable(this, applaud), 1000L);
		}
		if (owner.view != null) {
			// The count shown is the loaded count plus one; currentAsset itself is not changed.
			owner.view.setText("" + (1 + activity.currentAsset.getGoodVote()));
			owner.view.setVisibility(View.VISIBLE);
		}
	}
}
