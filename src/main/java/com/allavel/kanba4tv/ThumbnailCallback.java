/*
 * Image callback bound to one fixed ImageView; unlike the poster callbacks it does not look the
 * view up by URL tag, so the url argument is ignored.
 */
package com.allavel.kanba4tv;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.image.ImageCallback;

/**
 * Shows the loaded avatar of the video's author.
 */
final class ThumbnailCallback implements ImageCallback {
	final KanbaNew4SWActivity activity;
	final ImageView imageView;

	ThumbnailCallback(KanbaNew4SWActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
