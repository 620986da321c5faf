package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncCallback;

import java.util.Map;

/**
 * Once the service has loaded its tasks, the waiting intent is handled.
 */
final class ServiceLoadedCallback extends AsyncCallback {
	final DownloadServiceActivity activity;

	ServiceLoadedCallback(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		// The activity's current intent is used, so a newer intent set with setIntent is the one
		// handled.
		activity.handleIntent(activity.getIntent());
	}
}
