/*
 * Makes the middle loading panel of the owner's activity visible, so it can be handed over as a
 * Runnable.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

final class ShowLoadingRunnable4 implements Runnable {
    final EpisodeUrlFetchTask owner;

    ShowLoadingRunnable4(final EpisodeUrlFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final LinearLayout layout = (LinearLayout)this.owner.activity.findViewById(R.id.loading_progress_middle);
        // The panel can be missing from the current layout, so a null lookup is skipped.
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
