package com.allavel.newindex.activity;

/**
 * Reloads the asset off the UI thread, then sets up the asset views on it.
 */
final class RefreshAssetTask implements Runnable {
	final AssetInfoBaseActivity activity;

	RefreshAssetTask(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// onRefreshed runs on this thread first; views are touched only afterwards, once posted to
		// the UI thread.
		activity.onRefreshed();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.setupAssetViews();
			}
		});
	}
}
