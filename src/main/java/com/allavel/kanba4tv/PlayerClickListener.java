/*
 * A click on the player enters full screen when not in it. In full screen it focuses the play
 * button, shows the controls and queues hiding them while playing.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.common.Logger;

final class PlayerClickListener implements View.OnClickListener {
    final KanbaNew4SWActivity activity;

    PlayerClickListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Logger.debug("KanbaNew4SWActivity", "setOnClickListener--");
        if (!this.activity.isFullScreen) {
            this.activity.toggleFullScreen();
        } else {
            this.activity.playButton.requestFocus();
            this.activity.showControls();
            if (this.activity.isPlaying)
                this.activity.scheduleHideControls();
        }
    }
}
