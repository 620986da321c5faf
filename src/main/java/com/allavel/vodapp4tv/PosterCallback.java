package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Puts a loaded poster on the grid image tagged with its URL; a recycled cell no longer carries
 * the tag and is left alone.
 */
final class PosterCallback implements ImageLoader.ImageLoadCallback {
	final AssetListActivity.AssetAdapter adapter;

	PosterCallback(AssetListActivity.AssetAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		// The grid is looked up on each load, so a missing grid or untagged cell just skips the
		// image.
		GridView gv = (GridView) adapter.activity.findViewById(R.id.assetlist_gv);
		ImageView imageView = gv == null ? null : (ImageView) gv.findViewWithTag(url);
		// A failed load (null drawable) keeps the cell's current image.
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
