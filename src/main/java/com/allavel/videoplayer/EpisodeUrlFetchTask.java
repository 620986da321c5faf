/*
 * Runnable that posts ShowLoadingRunnable4 to the UI thread, resolves the play-list URL at the
 * given index against currentEpisode, then posts ShowUrlReadyRunnable with the result. The resolve
 * step runs on whichever thread calls run.
 */
package com.allavel.videoplayer;

import com.allavel.common.Logger;

final class EpisodeUrlFetchTask implements Runnable {
    final VideoPlayerV4Activity activity;
    final int index;

    EpisodeUrlFetchTask(final VideoPlayerV4Activity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new ShowLoadingRunnable4(this));
        String url = this.activity.playList.get(this.index).url;
        url = this.activity.resolveUrl(url, this.activity.currentEpisode);
        Logger.log(this.activity.logTag, "loading " + this.activity.playList.get(this.index).url);
        this.activity.runOnUiThread(new ShowUrlReadyRunnable(this, url));
    }
}
