/*
 * Runnable that only touches the layout passed in; the loader reference is stored but never read
 * in run.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the loading view once the list has been refreshed.
 */
final class FavoriteLoadDoneRunnable implements Runnable {
	final FavoriteLoadTask loader;
	final RelativeLayout loadingLayout;

	FavoriteLoadDoneRunnable(FavoriteLoadTask loader, RelativeLayout loadingLayout) {
		this.loader = loader;
		this.loadingLayout = loadingLayout;
	}

	@Override
	public final void run() {
		// A null layout is skipped instead of throwing, so the task does nothing when no loading
		// view was given.
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
	}
}
