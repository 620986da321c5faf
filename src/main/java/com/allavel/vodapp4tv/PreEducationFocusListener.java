/*
 * Focus handler that swaps two play indicators. While the watched view has focus,
 * smallphoto_play_image is shown and play_small is hidden; on focus loss the reverse happens.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class PreEducationFocusListener implements
		android.view.View.OnFocusChangeListener {
	final PreEducationAssetActivity activity;

	PreEducationFocusListener(PreEducationAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		final View smallPhotoView = activity
				.findViewById(R.id.smallphoto_play_image);
		final View playSmall = activity.findViewById(R.id.play_small);

		if (hasFocus) {
			// Both views are looked up on every focus change, and each is skipped if it is not in
			// the layout.
			if (smallPhotoView != null)
				smallPhotoView.setVisibility(View.VISIBLE);
			if (playSmall != null)
				playSmall.setVisibility(View.GONE);
		} else {
			if (smallPhotoView != null)
				smallPhotoView.setVisibility(View.GONE);
			if (playSmall != null)
				playSmall.setVisibility(View.VISIBLE);
		}
	}
}
