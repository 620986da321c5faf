/*
 * Background thread that loads the channel-id data from ChannelIdStore with the application
 * context and stores the result in the activity's refererHelper field.
 */
package com.allavel.videoplayer;

import com.allavel.common.ChannelIdStore;

final class AppInfoLoaderThread extends Thread {
    private final VideoPlayer4AliActivity activity;

    AppInfoLoaderThread(VideoPlayer4AliActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        activity.refererHelper = ChannelIdStore.load(activity.getApplication());
    }
}
