package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The retry button shown after a failed first page hides itself and loads the list again.
 */
final class BangDanDetailRetryListener implements View.OnClickListener {
	final BangDanDetailHandler handler;

	BangDanDetailRetryListener(BangDanDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		// Hidden first, so it cannot be pressed again while the reload runs.
		v.setVisibility(View.GONE);
		handler.activity.loadAssets(true);
	}
}
