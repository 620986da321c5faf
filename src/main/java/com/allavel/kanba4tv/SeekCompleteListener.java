/*
 * After a seek, starts the progress loop (message 0) unless one is already pending, so no second
 * loop runs. It also queues hiding the controls while playing.
 */
package com.allavel.kanba4tv;

import com.allavel.common.Logger;

import io.vov.vitamio.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final KanbaNew4SWActivity activity;

    SeekCompleteListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final void onSeekComplete(MediaPlayer mp) {
        Logger.debug("KanbaNew4SWActivity", "setOnSeekCompleteListener--");
        if (!this.activity.messageHandler.hasMessages(0))
            this.activity.messageHandler.sendEmptyMessage(0);
        if (this.activity.isPlaying)
            this.activity.scheduleHideControls();
    }
}
