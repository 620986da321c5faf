/*
 * Result step of removing a favourite: the TextView and ImageView passed in are switched back to
 * the add-favourite label and icon only when the removal succeeded.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.async.AsyncCallback;
import com.allavel.vodapp4tv.R;

import java.util.Map;

/**
 * Once the favourite is removed, the button offers to add it again.
 */
final class CancelFavoriteResultCallback extends AsyncCallback {
	final FavoriteClickListener parent;
	final TextView textView;
	final ImageView imageView;

	CancelFavoriteResultCallback(FavoriteClickListener parent, TextView textView, ImageView imageView) {
		this.parent = parent;
		this.textView = textView;
		this.imageView = imageView;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		// Boolean.TRUE.equals treats a missing, null or non-Boolean "result" entry as failure,
		// leaving the button unchanged.
		if (Boolean.TRUE.equals(result.get("result"))) {
			textView.setText(parent.activity.getString(R.string.label_favorite_btn_info));
			imageView.setImageBitmap(BitmapFactory.decodeResource(
					parent.activity.getResources(), R.drawable.btn_icon_fav));
		}
		// Runs on success and failure alike, so enabled is set back to true whatever the outcome.
		parent.activity.enabled = true;
	}
}
