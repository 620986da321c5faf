/*
 * First status update of InitPlaybackRunnable, posted before any play info is loaded: it shows the
 * loading panel and a requesting message.
 */
package com.allavel.videoplayer;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class ShowRequestingTextRunnable implements Runnable {
    private final InitPlaybackRunnable initTask;
    private final TextView textView;

    ShowRequestingTextRunnable(InitPlaybackRunnable initTask, TextView textView) {
        this.initTask = initTask;
        this.textView = textView;
    }

    @Override
    public void run() {
        // Both the loading panel and the text view must exist in the layout, since neither is
        // checked for null.
        LinearLayout loadingLayout = (LinearLayout) initTask.activity.findViewById(R.id.loading_progress_middle);
        loadingLayout.setVisibility(0);
        textView.setText("正在请求播放");
    }
}
