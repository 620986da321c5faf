/*
 * On a playback error, shows a toast reading "playback error" and counts the failure. It then
 * skips to the next item, or shows the error dialog once failures reach tempCount.
 */
package com.allavel.kanba4tv;

import com.allavel.common.Logger;

import io.vov.vitamio.MediaPlayer;

final class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final KanbaNew4SWActivity activity;

    PlayErrorListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final boolean onError(MediaPlayer player, int what, int extra) {
        Logger.debug("KanbaNew4SWActivity", "setOnErrorListener--");

        this.activity.showToast("播放出错");
        this.activity.bufferingRetry++;
        // A tempCount of 0 never triggers the dialog; with tempCount 3, the third error does.
        if ((this.activity.tempCount > 0) && (this.activity.bufferingRetry >= this.activity.tempCount))
            this.activity.showErrorDialog();
        else
            this.activity.playNext();
        // The error is reported as handled.
        return true;

    }
}
