package com.allavel.common.async;

import android.content.Context;

/**
 * Called on the UI thread with the exception the task's load() threw.
 */
public abstract class AsyncErrorCallback {
	/**
	 * Called only when load() threw; a normal return goes to AsyncCallback instead.
	 */
	public abstract void onError(Context context, Exception e);
}
