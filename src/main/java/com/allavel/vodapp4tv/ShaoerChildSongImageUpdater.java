/*
 * Puts an image that ImageLoader has finished loading into the matching cell of the children-song
 * grid. The loaded URI is also the lookup tag, so only a view still tagged with that URI receives
 * the drawable.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class ShaoerChildSongImageUpdater implements ImageLoader.ImageLoadCallback {
	final ShaoerActivity.ChildrenSongAdapter holder;
	ShaoerChildSongImageUpdater(ShaoerActivity.ChildrenSongAdapter holder) {
		this.holder = holder;
	}
	@Override
	public final void onImageLoaded(Drawable result, String uri) {
		GridView gv = (GridView) holder.activity.findViewById(R.id.assetlist_childrensong_gv);
		ImageView imageView = (ImageView) gv.findViewWithTag(uri);
		// findViewWithTag returns null when no view in the grid carries this URI tag, and the
		// drawable is then dropped.
		if (imageView != null) {
			imageView.setImageDrawable(result);
		}
	}

}
