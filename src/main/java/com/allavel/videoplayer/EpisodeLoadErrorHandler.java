/*
 * Async error callback that only prints the exception's stack trace, leaving the held activity and
 * the screen unchanged.
 */
package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

final class EpisodeLoadErrorHandler extends AsyncErrorCallback {
	final VideoPlayerV4Activity activity;

	EpisodeLoadErrorHandler(final VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(final Context context, final Exception e) {
		e.printStackTrace();
	}
}
