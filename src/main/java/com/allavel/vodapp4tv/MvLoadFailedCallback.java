package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * An MV whose address could not be resolved counts as a failure, like a player error: the next
 * MV is tried until retryCount failures show the unplayable dialog.
 */
final class MvLoadFailedCallback extends AsyncErrorCallback {
	final KSMVActivity activity;

	MvLoadFailedCallback(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		activity.errorCount++;
		// A retryCount of zero or less means no limit: every failure moves on to the next MV.
		if (activity.retryCount > 0 && activity.errorCount >= activity.retryCount) {
			activity.showUnplayableDialog();
		} else {
			activity.playNextItem();
		}
	}
}
