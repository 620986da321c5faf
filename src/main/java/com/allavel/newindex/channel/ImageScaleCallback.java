/*
 * Image loader callback that stretches the loaded drawable to fill the captured image view with
 * FIT_XY. A null drawable leaves the view unchanged.
 */
package com.allavel.newindex.channel;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

final class ImageScaleCallback implements ImageLoader.ImageLoadCallback {
	final TabHomeFragment fragment;
	
	final ImageView mImage;
	
	ImageScaleCallback(TabHomeFragment fragment,
			ImageView mImage){
		this.fragment = fragment;
		this.mImage = mImage;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String imageUrl) {
		if (drawable != null) {
			mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			mImage.setImageDrawable(drawable);
		}
	}
}
