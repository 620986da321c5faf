/*
 * Refresh-button handler for arg1 110 failures: hides the button (8 is View.GONE), then calls
 * loadAssets again.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RetryClickListener4 implements View.OnClickListener {
    final PlaybackHandler2 handler;

    RetryClickListener4(PlaybackHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(8);
        this.handler.activity.loadAssets();
    }
}
