package com.allavel.vodapp4tv;

import android.graphics.Bitmap;

/**
 * Puts a video frame thumbnail on its row icon.
 */
final class FallbackThumbnailLoadedTask implements Runnable {
	final ThumbnailFallbackThread thread;
	final Bitmap bitmap;

	FallbackThumbnailLoadedTask(ThumbnailFallbackThread thread, Bitmap bitmap) {
		this.thread = thread;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// This changes a view, so it must be posted to the UI thread.
		thread.imageView.setImageBitmap(bitmap);
	}
}
