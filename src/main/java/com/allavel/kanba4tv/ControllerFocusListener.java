/*
 * Shows or hides the hint view as focus moves while loadingFlag is set. Gaining focus shows the
 * hint outside full screen and drops any pending message 113. Losing focus queues a fresh 113 for
 * 5 s later, and PlayerHandler handles 113 by hiding the hint view.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.common.Logger;

final class ControllerFocusListener implements View.OnFocusChangeListener {
    final KanbaNew4SWActivity activity;

    ControllerFocusListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        Logger.debug("KanbaNew4SWActivity", "setOnFocusChangeListener-" + hasFocus);
        if (hasFocus) {
            if ((this.activity.hintView != null) && (!this.activity.isFullScreen)) {
                this.activity.hintView.setVisibility(0);
            }
            if ((this.activity.loadingFlag) && (this.activity.messageHandler.hasMessages(113))) {
                this.activity.messageHandler.removeMessages(113);
            }
        } else if (this.activity.loadingFlag) {
            if (this.activity.messageHandler.hasMessages(113))
                this.activity.messageHandler.removeMessages(113);
            this.activity.messageHandler.sendEmptyMessageDelayed(113, 5000L);
        }
    }
}
