package com.allavel.videoplayer;

import android.media.MediaPlayer;

/**
 * Handles playback errors in one of two ways: replay from the start, or hand over to recovery on
 * the UI thread.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerV4Activity activity;

    PlayerErrorListener(VideoPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // While closing, the error is absorbed and the list restarts at index 0.
        if (activity.closing) {
            activity.playFromIndex(0);
            return true;
        }
        activity.runOnUiThread(new ErrorRecoveryTask(this, what));
        // Returning false leaves the error unhandled, so the platform may also report completion.
        return false;
	}
}
