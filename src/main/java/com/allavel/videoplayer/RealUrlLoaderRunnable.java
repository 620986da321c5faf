/*
 * Resolves the real stream URL for the segment at index, showing the loading panel first and then
 * handing the result to ShowPlayUrlRunnable on the UI thread. The redirect lookup itself runs on
 * whichever thread runs this runnable.
 */
package com.allavel.videoplayer;

import com.allavel.common.Logger;

final class RealUrlLoaderRunnable implements Runnable {
    final VideoPlayer4AliActivity activity;
    final int index;

    RealUrlLoaderRunnable(VideoPlayer4AliActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowLoadingProgressRunnable(this));
        String url = activity.playList.get(index).url;
        String realUrl = activity.resolveRedirectUrl(url, activity.currentPlayInfo);
        Logger.log(activity.logTag2, "loading " + activity.playList.get(index).url);
        activity.runOnUiThread(new ShowPlayUrlRunnable(this, realUrl));
    }
}
