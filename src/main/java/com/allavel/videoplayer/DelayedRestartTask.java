package com.allavel.videoplayer;

/**
 * Posted runnable that restarts playback on the activity.
 */
final class DelayedRestartTask implements Runnable {
    final VideoPlayerV4Activity activity;

    DelayedRestartTask(final VideoPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoPlayerV4Activity.restartPlayback(this.activity);
    }
}
