package com.allavel.vodapp4tv;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Puts a loaded poster into the news grid cell whose ImageView is tagged with the image URL; a
 * cell recycled or scrolled away meanwhile is not found and the image is dropped.
 */
final class ItemImageCallback implements ImageLoader.ImageLoadCallback {
	final ArrayAdapter adapter;

	ItemImageCallback(ArrayAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		// The adapter's context must be the Activity holding R.id.listview, or the cast or lookup
		// fails.
		ImageView imageView = (ImageView) ((Activity) adapter.getContext()).findViewById(R.id.listview)
				.findViewWithTag(url);
		// A null drawable leaves the cell's current image in place.
		if (imageView != null && drawable != null)
			imageView.setImageDrawable(drawable);
	}
}
