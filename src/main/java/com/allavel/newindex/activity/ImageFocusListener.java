package com.allavel.newindex.activity;

import android.view.View;

import com.allavel.vodapp4tv.R;

/**
 * Swaps the small photo overlay and the small play icon as the poster gains or loses focus.
 */
final class ImageFocusListener implements View.OnFocusChangeListener {
	final AssetInfoActivity activity;

	ImageFocusListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		View smallPhotoView = activity.findViewById(R.id.smallphoto_play_image);
		View playSmall = activity.findViewById(R.id.play_small);
		// The two views are always opposite: focus shows the photo overlay and hides the play
		// icon, and losing focus does the reverse.
		if (smallPhotoView != null) {
			smallPhotoView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		}
		if (playSmall != null) {
			playSmall.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
		}
	}
}
