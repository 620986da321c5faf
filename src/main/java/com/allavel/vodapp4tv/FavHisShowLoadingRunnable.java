package com.allavel.vodapp4tv;

import android.view.View;

/**
 * At the start of a favourites load the empty-result view is hidden and the loading view shown.
 */
final class FavHisShowLoadingRunnable implements Runnable {
	final FavHisLoadRunnable parent;

	FavHisShowLoadingRunnable(FavHisLoadRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Either view may be missing and is then skipped. This changes views, so it must run on
		// the UI thread.
		View resultNull = this.parent.activity.findViewById(R.id.result_null_rl);
		if (resultNull != null)
			resultNull.setVisibility(View.GONE);
		View loading = this.parent.activity.findViewById(R.id.loading_rl);
		if (loading != null)
			loading.setVisibility(View.VISIBLE);
	}
}
