package com.allavel.common.async;

import android.content.Context;

import java.util.Map;

/**
 * Called on the UI thread with the task's results once its load() returned.
 */
public abstract class AsyncCallback {
	/**
	 * The map is the task's own result map, filled by putResult during load().
	 */
	public abstract void onResult(Context context, Map<String, Object> result);
}
