package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Sets a loaded poster image; a null drawable leaves the current image in place.
 */
final class PosterImageCallback implements ImageLoader.ImageLoadCallback {
	final WorldCupActivity activity;
	final ImageView imageView;
	
	PosterImageCallback (WorldCupActivity worldCupActivity, ImageView imageview) {
		activity = worldCupActivity;
		imageView = imageview;
	}	
	
	@Override
	public final void onImageLoaded(Drawable drawable, String s) {
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
