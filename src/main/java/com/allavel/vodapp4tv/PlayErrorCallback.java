package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Load failures are only printed; no message or retry follows. On the live player a failure is
 * handled like a load that found no url (see PlayUrlCallback).
 */
final class PlayErrorCallback extends AsyncErrorCallback {
	final WorldCupActivity activity;
	final KSLiveActivity liveActivity;

	PlayErrorCallback (WorldCupActivity worldCupActivity) {
		activity = worldCupActivity;
		liveActivity = null;
	}	

	PlayErrorCallback(KSLiveActivity liveActivity) {
		activity = null;
		this.liveActivity = liveActivity;
	}
	
	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		if (liveActivity == null) {
			return;
		}
		if (liveActivity.currentProgram.getPlayUrls() != null
				&& liveActivity.currentProgram.getPlayUrls().size() > 0) {
			liveActivity.postStatusMessage("当前节目无法播放，已跳至下一条");
			liveActivity.retryCount++;
			if (liveActivity.visibleCount > 0 && liveActivity.retryCount >= liveActivity.visibleCount)
				liveActivity.showErrorDialog();
			else
				liveActivity.playNextSource();
		} else {
			liveActivity.postStatusMessage("当前节目无法播放...");
			liveActivity.useReferer = false;
			if (liveActivity.shortVideos == null)
				liveActivity.startRedirectCheck();
			else
				liveActivity.playNextShortVideo();
		}
	}
}
