package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;

import com.allavel.common.Logger;

/**
 * Handles the platform's request to play again a video this app reported with com.tv.playstop:
 * "videoId" is "assetId|assetType", and the asset's detail page is opened, where playback resumes
 * from the stored position.
 */
final class PlayVideoRunnable implements Runnable {
	final PlayVideoReceiver receiver;
	final Intent intent;
	final Context context;

	PlayVideoRunnable(PlayVideoReceiver receiver, Intent intent, Context context) {
		this.receiver = receiver;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			String videoId = intent.getStringExtra("videoId");
			Logger.log("PlayVideoReceiver", "videoId = " + videoId);
			// Example: "1234|10" gives asset 1234, type 10 and the single-film screen; "1234"
			// alone gives type 0, opened as a series.
			String[] parts = videoId.split("\\|");
			long assetId = Long.parseLong(parts[0].trim());
			int assetType = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
			Intent detail = new Intent();
			if (assetType == 10) {
				detail.setClass(context, SingleAssetActivity.class);
			} else if (assetType == 15) {
				detail.setClass(context, PreEducationAssetActivity.class);
			} else {
				detail.setClass(context, SeriesAssetActivity.class);
			}
			// Needed because a receiver's context is not an Activity and can only start activities
			// in a new task.
			detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			detail.putExtra("assetId", assetId);
			detail.putExtra("assetType", assetType);
			context.startActivity(detail);
		} catch (Exception e) {
			Logger.error("PlayVideoReceiver", "cannot play " + intent.getStringExtra("videoId"));
		}
	}
}
