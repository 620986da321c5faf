/*
 * UI-thread step of InitPlaybackRunnable's failure path that reveals the loading panel and writes
 * "error" into the status text.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class ShowErrorTextRunnable implements Runnable {
    private final InitPlaybackRunnable initTask;
    private final TextView textView;

    ShowErrorTextRunnable(InitPlaybackRunnable initTask, TextView textView) {
        this.initTask = initTask;
        this.textView = textView;
    }

    @Override
    public void run() {
        // The text is written only when the panel exists, and any exception is printed instead of
        // being thrown on the UI thread.
        try {
            LinearLayout loadingLayout = (LinearLayout) initTask.activity.findViewById(R.id.loading_progress_middle);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(0);
                textView.setText("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
