/*
 * Puts an image that ImageLoader has finished loading into the matching cell of the asset grid.
 * The loaded URI is also the lookup tag, so only a view still tagged with that URI receives the
 * drawable.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class ShaoerAssetGridImageCallback implements ImageLoader.ImageLoadCallback {
	final ShaoerActivity.AssetAdapter holder;
	ShaoerAssetGridImageCallback(ShaoerActivity.AssetAdapter holder) {
		this.holder = holder;
	}
	@Override
	public final void onImageLoaded(Drawable result, String uri) {
		GridView gv = (GridView) holder.activity.findViewById(R.id.assetlist_gv);
		ImageView imageView = (ImageView) gv.findViewWithTag(uri);
		// findViewWithTag returns null when no view in the grid carries this URI tag, and the
		// drawable is then dropped.
		if (imageView != null) {
			imageView.setImageDrawable(result);
		}
	}
}
