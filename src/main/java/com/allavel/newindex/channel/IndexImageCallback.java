package com.allavel.newindex.channel;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Applies an asynchronously loaded image to the view it was requested for; a null drawable keeps
 * the placeholder.
 */
final class IndexImageCallback implements ImageLoader.ImageLoadCallback {
	final IndexFragment fragment;
	final ImageView imageView;

	IndexImageCallback(IndexFragment fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String imageUrl) {
		// imageUrl is ignored; the image goes to the view that was captured when the request was
		// made.
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
