/*
 * Forwards each run to the hideControls method of the activity passed at construction, with no
 * state of its own.
 */
package com.allavel.videoplayer;

/**
 * Runnable that hides the player controls.
 */
final class DelayedRestartTask implements Runnable {
    final VideoPlayerV4Activity activity;

    DelayedRestartTask(final VideoPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.hideControls();
    }
}
