/*
 * When a part finishes, resets the buffering retry count, then plays the next part of the current
 * item, or calls playNext after the last part.
 */
package com.allavel.kanba4tv;

import com.allavel.common.Logger;

import io.vov.vitamio.MediaPlayer;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final KanbaNew4SWActivity activity;

    PlayCompletionListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final void onCompletion(MediaPlayer player) {
        Logger.debug("KanbaNew4SWActivity", "setOnCompletionListener--");
        KanbaNew4SWActivity.resetBufferingRetry(activity);
        int i = activity.sources.size();
        // Example: with 3 parts and episodeIndex 2, the increment gives 3, which is not below 3,
        // so playNext runs.
        if (++activity.episodeIndex < i) {
            Logger.debug("KanbaNew4SWActivity",
                    "mVideoView OnCompletionListener: startPlay position "
                            + activity.episodeIndex);
            activity.playEpisode(activity.episodeIndex);
            return;
        }
        activity.playNext();
    }
}
