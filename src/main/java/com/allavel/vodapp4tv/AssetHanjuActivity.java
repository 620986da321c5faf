package com.allavel.vodapp4tv;

/**
 * The Korean-series channel: the category list filled by AssetHanjuLoader.
 */
public class AssetHanjuActivity extends AssetListActivity {

	@Override
	protected final void loadAssetList(boolean isRefresh) {
		// Each call starts a new loader thread, keeping the network off the UI thread.
		new AssetHanjuLoader(this, isRefresh).start();
	}
}
