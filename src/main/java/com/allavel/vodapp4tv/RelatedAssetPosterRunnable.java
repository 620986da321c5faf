/*
 * UI-thread step of RelatedAssetLoader that makes the assetimage_rl view clickable to play the
 * loaded AssetItem. Nothing happens when that view is not in the layout.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.AssetItem;

final class RelatedAssetPosterRunnable implements Runnable {
	final RelatedAssetLoader loader;
	final AssetItem asset;

	RelatedAssetPosterRunnable(RelatedAssetLoader assetloader,
			AssetItem assetItem) {
		loader = assetloader;
		asset = assetItem;
	}

	@Override
	public final void run() {
		final View assetImageRLayout = loader.activity
				.findViewById(R.id.assetimage_rl);
		if (assetImageRLayout != null) {
			assetImageRLayout
					.setOnClickListener(new RelatedAssetClickListener(this));
		}
	}
}
