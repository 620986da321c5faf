package com.allavel.common.image;

import android.graphics.Bitmap;

/**
 * Receives, on the UI thread, the bitmap downloaded for url (null when loading failed).
 */
public interface ImageCallback {
	/**
	 * url identifies which request the bitmap belongs to.
	 */
	void onImageLoaded(Bitmap bitmap, String url);
}
