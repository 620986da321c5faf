package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Shows the loading view while the favourites are pulled from the server.
 */
final class FavHisSyncStartRunnable implements Runnable {
	final FavHisLoadRunnable parent;
	final RelativeLayout layout;

	FavHisSyncStartRunnable(FavHisLoadRunnable parent, RelativeLayout layout) {
		this.parent = parent;
		this.layout = layout;
	}

	@Override
	public final void run() {
		// A null layout is ignored. This changes a view, so it must run on the UI thread.
		if (this.layout != null)
			this.layout.setVisibility(View.VISIBLE);
	}
}
