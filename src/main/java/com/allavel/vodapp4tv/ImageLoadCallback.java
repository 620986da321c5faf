package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadCallback implements com.allavel.common.ImageLoader.ImageLoadCallback {
	final WorldCup4SWActivity activity;
	final ImageView imageView;

	ImageLoadCallback(WorldCup4SWActivity worldcup4swactivity, ImageView imageview) {
		activity = worldcup4swactivity;
		imageView = imageview;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String s) {
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
