/*
 * Receives a loaded image through either of two loader callback interfaces and shows it in one
 * ImageView, and a null result keeps the image already there. One constructor serves
 * WorldCup4SWActivity and the other serves CloudPushAdapter rows. Neither callback reads the owner
 * reference, so both paths behave the same.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.allavel.common.image.ImageCallback;

final class ImageLoadCallback implements com.allavel.common.ImageLoader.ImageLoadCallback, ImageCallback {
	final WorldCup4SWActivity activity;
	final CloudPushActivity.CloudPushAdapter adapter;
	final ImageView imageView;

	ImageLoadCallback(WorldCup4SWActivity worldcup4swactivity, ImageView imageview) {
		activity = worldcup4swactivity;
		adapter = null;
		imageView = imageview;
	}

	ImageLoadCallback(CloudPushActivity.CloudPushAdapter adapter, ImageView imageview) {
		activity = null;
		this.adapter = adapter;
		imageView = imageview;
	}

	/**
	 * Cloud push rows: the downloaded poster replaces the placeholder icon.
	 */
	@Override
	public final void onImageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * This is the Drawable variant from ImageCallback. Its string argument is ignored, and a null
	 * drawable leaves the view unchanged.
	 */
	@Override
	public final void onImageLoaded(Drawable drawable, String s) {
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
