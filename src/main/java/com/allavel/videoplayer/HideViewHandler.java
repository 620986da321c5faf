/*
 * Any message this Handler receives, whatever its what code, sets the activity's
 * volumeBrightnessView to GONE. The call is skipped while that field is null.
 */
package com.allavel.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideViewHandler extends Handler {
    final VideoPlayer4AliActivity activity;
    
    
    HideViewHandler(final VideoPlayer4AliActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it.
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (activity.volumeBrightnessView != null) {
            activity.volumeBrightnessView.setVisibility(View.GONE);
        }
    }
}
