/*
 * Error step of the next-episode load run for FetchVideoInfoListener: logs the exception and shows
 * a long toast through the parent's activity.activity2, saying the episode fetch failed and
 * suggesting another source.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * The next episode could not be loaded.
 */
final class FetchVideoInfoErrorHandler extends AsyncErrorCallback {
	final FetchVideoInfoListener parent;

	FetchVideoInfoErrorHandler(FetchVideoInfoListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		Toast.makeText(parent.activity.activity2, "剧集获取失败，请尝试其他来源！", Toast.LENGTH_LONG).show();
	}
}
