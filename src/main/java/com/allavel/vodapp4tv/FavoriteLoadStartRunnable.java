package com.allavel.vodapp4tv;

import android.view.View;

/**
 * At the start of a load the empty-result view is hidden and the loading view shown.
 */
final class FavoriteLoadStartRunnable implements Runnable {
	final FavoriteLoadTask loader;

	FavoriteLoadStartRunnable(FavoriteLoadTask loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		// Any empty result from a previous load is hidden before loading shows. A missing view is
		// skipped.
		View resultNull = loader.activity.findViewById(R.id.result_null_rl);
		if (resultNull != null)
			resultNull.setVisibility(View.GONE);
		View loading = loader.activity.findViewById(R.id.loading_rl);
		if (loading != null)
			loading.setVisibility(View.VISIBLE);
	}
}
