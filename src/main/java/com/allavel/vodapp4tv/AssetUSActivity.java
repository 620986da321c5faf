package com.allavel.vodapp4tv;

/**
 * The US-series channel: the category list filled by AssetUSLoadThread.
 */
public class AssetUSActivity extends AssetListActivity {

	@Override
	protected final void loadAssetList(boolean isRefresh) {
		// Each call starts a new thread, keeping the network off the UI thread.
		new AssetUSLoadThread(this, isRefresh).start();
	}
}
