/*
 * Background step of the asset load. It calls onRefreshed on the activity, then stores the
 * activity's current asset under "asset" for AssetLoadCallback to read.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

final class AssetLoadTask extends AsyncLoadTask {
    final PreEducationAssetActivity activity;
    AssetLoadTask(PreEducationAssetActivity assetactivity)
    {
        activity = assetactivity;
    }
    @Override
    public final int load(Context context)
	throws Exception
    {
        activity.onRefreshed();
        putResult("asset", activity.getAsset());
        return 0;
    }
}
