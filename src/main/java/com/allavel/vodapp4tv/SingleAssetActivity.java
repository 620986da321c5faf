package com.allavel.vodapp4tv;

import com.allavel.newindex.activity.AssetInfoActivity;

/**
 * Detail screen of a single film (asset type 10), opened with the long extra "assetId".
 */
public class SingleAssetActivity extends AssetInfoActivity {
}
