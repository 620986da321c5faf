package com.allavel.newindex.activity;

import android.graphics.drawable.Drawable;

import com.allavel.common.ImageLoader;

/**
 * Shows the loaded poster, unless the poster view has since been tagged with another URL.
 */
final class PosterImageCallback implements ImageLoader.ImageLoadCallback {
	final AssetInfoBaseActivity activity;

	PosterImageCallback(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void onImageLoaded(Drawable result, String url) {
		// The tag check drops a late result for an earlier URL, so a slow old load never
		// overwrites a newer poster.
		if (activity.posterView != null && result != null
				&& url != null && url.equals(activity.posterView.getTag())) {
			activity.posterView.setImageDrawable(result);
		}
	}
}
