package com.allavel.other;

import com.allavel.account.model.LoginAccount;

/**
 * Holds the cached cloud account that BackgroundCacheTask refreshes off the UI thread. Nothing in
 * the app creates one.
 */
final class CacheRefresher {
	/**
	 * Set once at construction; the field refers to the caller's account object.
	 */
	final LoginAccount cache;

	CacheRefresher(LoginAccount cache) {
		this.cache = cache;
	}
}
