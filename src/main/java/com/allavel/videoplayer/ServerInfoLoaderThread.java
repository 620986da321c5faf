/*
 * Thread that loads the ChannelIdStore value for the application and writes it into the activity's
 * referrerHelper field.
 */
package com.allavel.videoplayer;

import com.allavel.common.ChannelIdStore;

final class ServerInfoLoaderThread extends Thread {
    final VideoPlayerV4Activity activity;

    ServerInfoLoaderThread(final VideoPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        this.activity.referrerHelper = ChannelIdStore.load(this.activity.getApplication());
    }
}
