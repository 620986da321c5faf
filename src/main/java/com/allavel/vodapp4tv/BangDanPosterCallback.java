/*
 * An image-load callback shared by both list screens; it finds the target image in the bangdan_gv
 * grid by its URL tag.
 */
package com.allavel.vodapp4tv;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Puts a loaded poster on the film grid image tagged with its URL.
 */
final class BangDanPosterCallback implements ImageLoader.ImageLoadCallback {
	final Activity activity;

	BangDanPosterCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		// The grid is looked up on each call, so the callback holds no view and works for any
		// activity whose grid uses this id.
		GridView gv = (GridView) activity.findViewById(R.id.bangdan_gv);
		// A row recycled to another URL no longer matches the tag, so a late image is dropped
		// instead of showing in the wrong row.
		ImageView imageView = gv == null ? null : (ImageView) gv.findViewWithTag(url);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
