package com.allavel.common;

import android.graphics.Bitmap;

import com.allavel.common.image.ImageCallback;

/**
 * Bitmap image loader over ImageLoader's cache: returns the cached bitmap, or null and calls back
 * once it is downloaded.
 */
public final class AppConfig {
	private static AppConfig instance = null;

	/**
	 * synchronized, so two threads cannot create two instances.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public Bitmap loadBitmap(String url, ImageCallback callback) {
		// Shares ImageLoader's cache. A null url returns null, and the callback is then never
		// called.
		return ImageLoader.getInstance().loadBitmap(url, callback);
	}
}
