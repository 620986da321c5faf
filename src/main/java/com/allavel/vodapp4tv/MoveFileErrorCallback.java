/*
 * Receives a move that ended in an exception and only shows a failure toast. It leaves the
 * clipboard and the listing as they were.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * A move that threw is reported as failed.
 */
final class MoveFileErrorCallback extends AsyncErrorCallback {
	final FileManagerActivity activity;

	MoveFileErrorCallback(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		Toast.makeText(activity.context, "抱歉！移动失败", Toast.LENGTH_LONG).show();
	}
}
