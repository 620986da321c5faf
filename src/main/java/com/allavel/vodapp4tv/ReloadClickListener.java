/*
 * Refresh-button handler: hides the button (8 is View.GONE) and reloads the asset list for the
 * current channel's content id.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final PlaybackHandler2 handler;

    ReloadClickListener(PlaybackHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(8);
        WorldCup4SWActivity.loadMoreAssets(this.handler.activity,
                this.handler.activity.assetSource.getContentId(), true);
    }
}
