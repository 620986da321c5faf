/*
 * Click handler installed by RelatedAssetPosterRunnable. It plays that runnable's AssetItem on the
 * activity, with 0 as the last startPlay argument.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RelatedAssetClickListener implements View.OnClickListener {
	final RelatedAssetPosterRunnable poster;
    RelatedAssetClickListener(RelatedAssetPosterRunnable relatedassetposterrunnable)
    {
        poster = relatedassetposterrunnable;
    }
    @Override
    public final void onClick(View view)
    {
        poster.loader.activity.startPlay(poster.asset, null, 0);
    }
}
