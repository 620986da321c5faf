/*
 * Updates the status text once the play URLs are known. For series playback that is not live
 * (hasSeries set, skipSavePosition clear) it names the source passed as text; otherwise it shows a
 * generic preparing message.
 */
package com.allavel.videoplayer;

import android.widget.TextView;

final class ShowPreparingTextRunnable implements Runnable {
    private final InitPlaybackRunnable initTask;
    private final TextView textView;
    private final String text;

    ShowPreparingTextRunnable(InitPlaybackRunnable initTask, TextView textView, String text) {
        this.initTask = initTask;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void run() {
        if (textView != null) {
            if (initTask.activity.hasSeries && !initTask.activity.skipSavePosition) {
                textView.setText("正在向" + text + "请求播放");
            } else {
                textView.setText("正在准备播放");
            }
        }
    }
}
