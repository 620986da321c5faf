package com.allavel.videoplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "软解播放" button of the playback error dialog: reopens the current item in the software-decoding
 * player, which resumes without asking (isShowBreakPointPlayDialog 2).
 */
final class SoftDecodeListener implements DialogInterface.OnClickListener {
	final PlaybackErrorRunnable errorRunnable;

	SoftDecodeListener(PlaybackErrorRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CloudPushPlayerV4Activity activity = errorRunnable.host.activity;
		Intent intent = new Intent();
		// With a known episode the intent is rebuilt from the current state; otherwise the
		// incoming intent is reused.
		if (activity.currentEpisode != null) {
			intent.putExtra("assetName", activity.videoName);
			intent.putExtra("smallphoto", activity.videoImageUrl);
			intent.putExtra("assetId", activity.currentEpisode.getAssetId());
			intent.putExtra("assetType", activity.currentEpisode.getAssetType());
			intent.putExtra("itemId", activity.currentEpisode.getItemId());
			intent.putExtra("idx", activity.currentEpisode.getIdx());
			intent.putExtra("showtime", activity.currentEpisode.getShowtime());
			intent.putExtra("isOnline", true);
			intent.putExtra("resourceCode", activity.episodeKey);
			intent.putExtra("assetTotal", activity.episodeCount);
			// Every asset type except 10 also gets needAutoPlayNext.
			if (10 != activity.currentEpisode.getAssetType()) {
				intent.putExtra("needAutoPlayNext", true);
			}
			intent.putExtra("assetItem", activity.currentEpisode);
			if (activity.currentSource != null) {
				intent.putExtra("videostart", activity.currentSource.getVideoStart());
				intent.putExtra("videoend", activity.currentSource.getVideoEnd());
			}
		} else {
			// The incoming intent is changed in place, so the extras below are added to
			// getIntent() itself.
			intent = activity.getIntent();
		}
		// This is set on both paths, so the new player always resumes without asking.
		intent.putExtra("isShowBreakPointPlayDialog", 2);
		// setClass replaces whatever component the reused intent targeted.
		intent.setClass(activity, VideoPlayerSWActivity.class);
		activity.startActivity(intent);
		// The result is set before finish so the caller receives RESULT_CANCELED.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
