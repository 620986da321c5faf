package com.allavel.vodapp4tv;

import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.allavel.common.model.VideoInfo;

import java.util.ArrayList;

/**
 * Replaces the player's source with a fresh one for the item's address (resolved when played),
 * then starts its first segment on the UI thread.
 */
final class MVPrepareRunnable implements Runnable {
	final MVContentPlayerActivity activity;
	final TextView titleText;
	final String url;

	MVPrepareRunnable(MVContentPlayerActivity activity, TextView titleText, String url) {
		this.activity = activity;
		this.titleText = titleText;
		this.url = url;
	}

	@Override
	public final void run() {
		activity.videoView.pause();
		if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Old segments are dropped so the first segment played comes from the new address.
		activity.playList.clear();
		activity.player = new VideoInfo();
		activity.player.setReferer(url);
		activity.player.setValid(2);
		activity.player.setVideoType(1);
		// No URLs yet; MVUrlLoadTask fills them and sets valid to -1 once the address resolves.
		activity.player.setUrls((ArrayList<String>) null);
		activity.runOnUiThread(new MVPlayStartRunnable(this));
	}
}
