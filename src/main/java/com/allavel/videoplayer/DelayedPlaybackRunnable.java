/*
 * Runnable whose only action is to call hideController on the activity.
 */
package com.allavel.videoplayer;

final class DelayedPlaybackRunnable implements Runnable {
    private final VideoPlayer4AliActivity activity;

    DelayedPlaybackRunnable(VideoPlayer4AliActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideController();
    }
}
