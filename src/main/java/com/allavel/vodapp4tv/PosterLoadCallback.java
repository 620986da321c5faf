package com.allavel.vodapp4tv;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.ImageLoader;

/**
 * Sets a loaded poster on the grid cell whose tag is the poster URL; a cell already recycled to
 * another URL is not found and is left alone.
 */
final class PosterLoadCallback implements ImageLoader.ImageLoadCallback {
	final Activity activity;
	final int gridViewId;

	PosterLoadCallback(HistoryActivity.HistoryAdapter adapter) {
		// The adapter's context must be the history Activity; the cast throws otherwise.
		this((Activity) adapter.getContext(), R.id.historyassetlist_gv);
	}

	PosterLoadCallback(Activity activity, int gridViewId) {
		this.activity = activity;
		this.gridViewId = gridViewId;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		// Looked up on each callback; a missing grid or untagged cell gets nothing, and a null
		// drawable keeps the current image.
		GridView gv = (GridView) activity.findViewById(gridViewId);
		ImageView imageView = gv == null ? null : (ImageView) gv.findViewWithTag(url);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
