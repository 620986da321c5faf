package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Hides the applause view once its animation has played.
 */
final class ApplaudHideRunnable implements Runnable {
	final BangDanDetailHandler handler;
	final View view;

	ApplaudHideRunnable(BangDanDetailHandler handler, View view) {
		this.handler = handler;
		this.view = view;
	}

	@Override
	public final void run() {
		// GONE rather than INVISIBLE, so the row also gives back the view's space.
		view.setVisibility(View.GONE);
	}
}
