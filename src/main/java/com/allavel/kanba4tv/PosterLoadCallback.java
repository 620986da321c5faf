package com.allavel.kanba4tv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;

import com.allavel.common.image.ImageCallback;
import com.allavel.vodapp4tv.R;

/**
 * Puts a loaded poster onto the grid cell tagged with its URL, if that cell still shows it.
 */
final class PosterLoadCallback implements ImageCallback {
	final KanbaNew4SWActivity.FeedAdapter adapter;

	PosterLoadCallback(KanbaNew4SWActivity.FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(Bitmap bitmap, String url) {
		// The view is found by its URL tag when the image arrives. A cell reused for another
		// poster no longer matches, so the old bitmap is dropped.
		GridView grid = (GridView) ((Activity) adapter.getContext()).findViewById(R.id.listview);
		ImageView imageView = grid == null ? null : (ImageView) grid.findViewWithTag(url);
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
