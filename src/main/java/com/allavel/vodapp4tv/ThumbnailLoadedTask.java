package com.allavel.vodapp4tv;

import android.graphics.Bitmap;

/**
 * Puts a decoded image thumbnail on its row icon.
 */
final class ThumbnailLoadedTask implements Runnable {
	final ThumbnailLoadThread thread;
	final Bitmap bitmap;

	ThumbnailLoadedTask(ThumbnailLoadThread thread, Bitmap bitmap) {
		this.thread = thread;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// This touches a view, so it has to be posted to the UI thread rather than run on the
		// loader thread.
		thread.imageView.setImageBitmap(bitmap);
	}
}
