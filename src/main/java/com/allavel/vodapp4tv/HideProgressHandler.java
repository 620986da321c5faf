/*
 * Hides the volume overlay when any message reaches this handler; msg.what is never checked, so
 * every message type has the same effect.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideProgressHandler extends Handler {
    HideProgressHandler(KSNewsActivity activity) {
        this.activity = activity;
    }

    // BEGIN android.os.Handler METHODS
    @Override
    public final void handleMessage(Message msg) {
    	if(activity.volumeOperationView!=null){
    		activity.volumeOperationView.setVisibility(View.GONE);
    	}
    }

    final KSNewsActivity activity;
}
