/*
 * Shows a long toast with the localized suggestion when loading fails. The exception and the
 * passed context are ignored, and the activity serves as the toast's context.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Tells the user the download service could not be loaded.
 */
final class ServiceLoadFailedCallback extends AsyncErrorCallback {
	final DownloadServiceActivity activity;

	ServiceLoadFailedCallback(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		Toast.makeText(activity, activity.getString(R.string.download_service_error_suggestion), Toast.LENGTH_LONG).show();
	}
}
