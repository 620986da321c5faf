package com.allavel.other;

import android.view.View;

/**
 * Refresh button of the wallpaper screen: loads the wallpaper list again.
 */
final class RetryThread implements View.OnClickListener {
	final WallpaperMessageHandler handler;

	RetryThread(WallpaperMessageHandler handler) {
		this.handler = handler;
	}

	public final void onClick(View view) {
		// Hidden first so it cannot be pressed again while the list reloads.
		view.setVisibility(View.GONE);
		handler.activity.loadWallpapers();
	}
}
