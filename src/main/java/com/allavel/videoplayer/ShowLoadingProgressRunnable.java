/*
 * Makes the loading panel visible for RealUrlLoaderRunnable; a layout without
 * loading_progress_middle is skipped silently.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

final class ShowLoadingProgressRunnable implements Runnable {
    private final RealUrlLoaderRunnable task;

    ShowLoadingProgressRunnable(RealUrlLoaderRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        LinearLayout loadingLayout = (LinearLayout) task.activity.findViewById(R.id.loading_progress_middle);
        if (loadingLayout != null) {
            // 0 is View.VISIBLE.
            loadingLayout.setVisibility(0);
        }
    }
}
