/*
 * Sets the bitmap delivered by the image loader on the image view given at construction; a null
 * bitmap leaves whatever the view already shows untouched.
 */
package com.allavel.kanba4tv;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.allavel.common.image.ImageCallback;

/**
 * Shows the loaded avatar of the video's author.
 */
final class AvatarImageCallback implements ImageCallback {
	final KanbaNewActivity activity;
	final ImageView imageView;

	AvatarImageCallback(KanbaNewActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
