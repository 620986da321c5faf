package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * A short video that failed to resolve counts as a retry, like an empty result in
 * ShortVideoUrlCallback: the next short video is tried until the retry limit is reached.
 */
final class ShortVideoErrorCallback extends AsyncErrorCallback {
	final KSLiveActivity activity;

	ShortVideoErrorCallback(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		activity.useReferer = false;
		activity.retryCount++;
		// A visibleCount of zero or less means no limit.
		if (activity.visibleCount > 0 && activity.retryCount >= activity.visibleCount)
			activity.showErrorDialog();
		else {
			// Without a fallback list yet, it is built first; RedirectCheckThread then sends
			// message 7 to play it.
			if (activity.shortVideos == null)
				activity.startRedirectCheck();
			else
				activity.playNextShortVideo();
		}
	}
}
