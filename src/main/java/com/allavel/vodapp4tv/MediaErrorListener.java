/*
 * Reacts to a player error by showing a message and counting the failure. It then either gives up
 * with the unplayable dialog or moves on to the next item.
 */
package com.allavel.vodapp4tv;

import io.vov.vitamio.MediaPlayer;

import com.allavel.common.Logger;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final KSNews4SWActivity activity;

    MediaErrorListener(KSNews4SWActivity paramKSNews4SWActivity) {
        this.activity = paramKSNews4SWActivity;
    }

    @Override
    public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1,
            int paramInt2) {
        Logger.debug("KSNews4SWActivity", "setOnErrorListener--");
        this.activity.showMessage("播放出错");
        this.activity.retryCount++;
        // pageIndex is the size of the current asset page, so with 5 assets the fifth error shows
        // the dialog. While pageIndex is 0 it always advances.
        if (this.activity.pageIndex > 0
                && this.activity.retryCount >= this.activity.pageIndex){
            this.activity.showUnplayableDialog();
        } else {
            this.activity.playNext();
        }
        return false;
    }
}
