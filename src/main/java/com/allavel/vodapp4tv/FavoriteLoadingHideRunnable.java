package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the loading view shown for the login check once the sync begins.
 */
final class FavoriteLoadingHideRunnable implements Runnable {
	final FavoriteLoadTask loader;
	final RelativeLayout loadingLayout;

	FavoriteLoadingHideRunnable(FavoriteLoadTask loader, RelativeLayout loadingLayout) {
		this.loader = loader;
		this.loadingLayout = loadingLayout;
	}

	@Override
	public final void run() {
		// A null layout is ignored. This changes a view, so it must run on the UI thread.
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
	}
}
