/*
 * Looks the row image up by URL tag only when the load finishes. A row recycled for another avatar
 * no longer carries this tag and is left alone.
 */
package com.allavel.vodapp4tv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.allavel.common.ImageLoader;

/**
 * Puts a loaded avatar on the comment row image tagged with its URL.
 */
final class VoteImageCallback implements ImageLoader.ImageLoadCallback {
	final AssetListActivity.VoteAdapter adapter;

	VoteImageCallback(AssetListActivity.VoteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onImageLoaded(Drawable drawable, String url) {
		ListView lv = (ListView) adapter.activity.findViewById(R.id.vote_listview);
		// With no list, or no view tagged with this URL, the loaded image is simply dropped.
		ImageView imageView = lv == null ? null : (ImageView) lv.findViewWithTag(url);
		if (imageView != null && drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
