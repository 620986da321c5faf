package com.allavel.videoplayer;

import android.view.View;
import android.widget.RelativeLayout;

import com.allavel.vodapp4tv.R;

/**
 * Shows the loading panel of the episode dialog while its list loads; the list handler hides it
 * again.
 */
final class ShowLoadingTask implements Runnable {
    final AssetListLoadThread owner;

    ShowLoadingTask(final AssetListLoadThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // assetDialog may be null when this runs; in that case nothing is shown.
        if (this.owner.activity.assetDialog != null) {
            final RelativeLayout loadingRl = (RelativeLayout) this.owner.activity.assetDialog.findViewById(R.id.loading_rl);
            if (loadingRl != null) {
                loadingRl.setVisibility(View.VISIBLE);
            }
        }
    }
}
