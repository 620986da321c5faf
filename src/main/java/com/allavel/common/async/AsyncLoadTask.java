package com.allavel.common.async;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Background step run by ActionDialog: load() runs off the UI thread and stores what it found
 * with putResult; the map then goes to the success callback.
 */
public abstract class AsyncLoadTask {
	/**
	 * Not synchronized: load() writes it on a worker thread, and the UI thread reads it only after
	 * the result is posted.
	 */
	private final Map<String, Object> results = new HashMap<String, Object>();

	/**
	 * ActionDialog ignores the returned int. Failure must be reported by throwing.
	 */
	public abstract int load(Context context) throws Exception;

	protected final void putResult(String key, Object value) {
		results.put(key, value);
	}

	/**
	 * Same as putResult. A later value for the same key replaces the earlier one.
	 */
	protected final void setResult(String key, Object value) {
		putResult(key, value);
	}

	public final Map<String, Object> getResults() {
		return results;
	}
}
