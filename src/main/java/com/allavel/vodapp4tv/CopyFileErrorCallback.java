/*
 * Shows a fixed failure toast when the copy task throws.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * A copy that threw is reported as failed.
 */
final class CopyFileErrorCallback extends AsyncErrorCallback {
	final FileManagerActivity activity;

	CopyFileErrorCallback(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		// The exception is not shown or logged, and the file list is not reloaded.
		Toast.makeText(activity.context, "抱歉！复制失败", Toast.LENGTH_LONG).show();
	}
}
