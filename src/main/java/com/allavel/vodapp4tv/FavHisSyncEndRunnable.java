package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the loading view once the favourites list has been refreshed.
 */
final class FavHisSyncEndRunnable implements Runnable {
	final FavHisLoadRunnable parent;
	final RelativeLayout layout;

	FavHisSyncEndRunnable(FavHisLoadRunnable parent, RelativeLayout layout) {
		this.parent = parent;
		this.layout = layout;
	}

	@Override
	public final void run() {
		// A null layout is ignored. This must run on the UI thread.
		if (this.layout != null)
			this.layout.setVisibility(View.GONE);
	}
}
