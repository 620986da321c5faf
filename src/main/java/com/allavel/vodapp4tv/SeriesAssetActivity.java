package com.allavel.vodapp4tv;

import com.allavel.newindex.activity.AssetInfoActivity;

/**
 * Detail screen of a series, variety show or other episodic asset, opened with the long extra
 * "assetId".
 */
public class SeriesAssetActivity extends AssetInfoActivity {
}
