/*
 * Sets a loaded image on the given ImageView; a failed load (null drawable) leaves whatever image
 * the view already shows.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;
import com.allavel.common.ksactivity.BaseActivity;

final class PosterImageCallback implements ImageLoader.ImageLoadCallback {
	final BaseActivity activity;
	final ImageView imageView;
	
	PosterImageCallback (BaseActivity baseActivity, ImageView imageview) {
		activity = baseActivity;
		imageView = imageview;
	}	
	
	@Override
	public final void onImageLoaded(Drawable drawable, String s) {
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
