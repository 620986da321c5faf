/*
 * Makes AssetListActivity's grid focusable again when any message arrives; AssetListHandler posts
 * it 100 ms after a page update, and the message content is ignored.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;

final class FocusDelayHandler extends Handler {

    FocusDelayHandler(AssetListHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void handleMessage(Message msg) { 
        super.handleMessage(msg);
        parent.activity.gridView.setFocusable(true);
    }
    
    AssetListHandler parent;
}
