package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Puts a loaded app logo on the image view it was requested for (info dialog or grid row).
 */
final class AppLogoCallback implements ImageLoader.ImageLoadCallback {
	final ImageView imageView;

	/**
	 * The activity and adapter only pick an overload; neither is stored.
	 */
	AppLogoCallback(AppMarketActivity activity, ImageView imageView) {
		this.imageView = imageView;
	}

	AppLogoCallback(AppMarketActivity.AppListAdapter adapter, ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		// A null drawable leaves the current image unchanged.
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
