/*
 * Error listener for either player activity, chosen by constructor as in PlayerCompletionListener.
 * For VideoPlayerV4Activity, a closing activity restarts at item 0, and any other error is handed
 * to ErrorRecoveryTask on the UI thread.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayerV4Activity activity;
    VideoPlayer4AliActivity aliActivity;

    PlayerErrorListener(VideoPlayerV4Activity activity) {
        this.activity = activity;
    }

    PlayerErrorListener(VideoPlayer4AliActivity activity) {
        this.activity = null;
        this.aliActivity = activity;
    }

    @Override
	public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (this.aliActivity != null) {
            return onError(this.aliActivity, what);
        }
        if (activity.closing) {
            activity.playFromIndex(0);
            // Returning true marks the error as handled, so the player does not go on to call its
            // completion listener.
            return true;
        }
        activity.runOnUiThread(new ErrorRecoveryTask(this, what));
        // Returning false lets the player call the completion listener set on it after this error.
        return false;
	}

    /**
     * VideoPlayer4AliActivity: a live stream restarts at segment 0; otherwise (error -38 aside, which
     * is only logged) the item is reopened in the software-decoding player.
     */
    private boolean onError(VideoPlayer4AliActivity aliActivity, int what) {
        if (aliActivity.skipSavePosition) {
            aliActivity.startPlayback(0);
            return true;
        }
        if (what == -38) {
            Logger.log(aliActivity.logTag2, "-38");
            return false;
        }
        LinearLayout loadingLayout = (LinearLayout) aliActivity.findViewById(R.id.loading_progress_middle);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        // Here the release, the error flag and the decoder switch happen directly inside onError,
        // not posted to the UI thread.
        aliActivity.videoView.release();
        aliActivity.hasError = true;
        aliActivity.sendStatusMessage("播放已中断,已切换到[软解]播放");
        aliActivity.switchDecoder();
        return false;
    }
}
