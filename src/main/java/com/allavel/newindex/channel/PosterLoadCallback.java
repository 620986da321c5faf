/*
 * Receives a poster fetched by the image loader and puts it into the tile's ImageView with FIT_XY
 * scaling; a null drawable leaves the placeholder in place.
 */
package com.allavel.newindex.channel;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class PosterLoadCallback implements ImageLoader.ImageLoadCallback {
	
	final HotTabFragment fragment;
	final ImageView imageView;

	PosterLoadCallback(HotTabFragment f, ImageView imageview) {
		fragment = f;
		imageView = imageview;
	}

	public final void onImageLoaded(Drawable drawable, String s) {
		if (drawable != null) {
			imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			imageView.setImageDrawable(drawable);
		}
	}
}
