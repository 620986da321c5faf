package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * An item whose address could not be resolved counts as a failure; the next item is tried until
 * visibleCount failures show the unplayable dialog.
 */
final class MVErrorCallback extends AsyncErrorCallback {
	final MVContentPlayerActivity activity;

	MVErrorCallback(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		activity.errorCount++;
		// With visibleCount 0 or less the dialog never shows; with 3 it shows on the third
		// failure.
		if (activity.visibleCount > 0 && activity.errorCount >= activity.visibleCount)
			activity.showPlayError();
		else
			activity.playNextMVContent();
	}
}
