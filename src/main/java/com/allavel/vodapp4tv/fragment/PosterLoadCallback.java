/*
 * Puts a loaded poster into the grid cell still tagged with its URL. A recycled cell retagged for
 * another asset no longer matches and is skipped, and so is a null drawable.
 */
package com.allavel.vodapp4tv.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class PosterLoadCallback implements ImageLoader.ImageLoadCallback {
	
	final AssetPersonnerFragment.AssetListAdapter adapter;

	PosterLoadCallback(AssetPersonnerFragment.AssetListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String imageUrl) {
		ImageView imageView = (ImageView) adapter.fragment.gridView.findViewWithTag(imageUrl);
		if (imageView != null) {
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			}
		}
	}

}
