package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Refresh button: hides itself and loads the current item again.
 */
final class MVOverlayCloseListener implements View.OnClickListener {
	final MVContentPlayerActivity activity;

	MVOverlayCloseListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The button hides itself and the loader shows while the item loads again.
		v.setVisibility(View.GONE);
		if (activity.loadingLayout != null) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}
		activity.loadCurrentMv();
	}
}
