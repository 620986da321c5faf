package com.allavel.other;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Shows a wallpaper's poster in its grid cell once loaded; a null drawable keeps the placeholder.
 */
final class PosterLoadCallback implements ImageLoader.ImageLoadCallback {
	final SetWallpaperActivity.WallpaperAdapter adapter;
	final ImageView imageView;

	PosterLoadCallback(SetWallpaperActivity.WallpaperAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	public final void onImageLoaded(Drawable drawable, String imageUrl) {
		// imageUrl and the adapter are unused; the drawable goes to the cell captured when the
		// load was requested.
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
