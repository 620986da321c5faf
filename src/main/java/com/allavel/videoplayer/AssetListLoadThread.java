/*
 * Background thread that loads an asset's episodes and hands them to the activity's handler. It
 * first posts ShowLoadingTask to the UI thread, then queries SolrQueryHelper with page argument
 * -1. It sends message 1 carrying the list, or -1 with a null obj when the query returns null.
 */
package com.allavel.videoplayer;

import android.os.Message;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;

import java.util.List;

final class AssetListLoadThread extends Thread {
    final PlayerSuperAcctivity activity;
    final AssetInfo query;

    AssetListLoadThread(PlayerSuperAcctivity activity, AssetInfo query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new ShowLoadingTask(this));
        // Obtaining the message from the handler sets its target, so sendToTarget delivers it on
        // that handler's thread rather than this one.
        Message msg = Message.obtain(this.activity.handler);
        List<AssetItem> daoItems = SolrQueryHelper.loadEpisodesPage(this.activity.getApplication(), this.query, -1);
        msg.what = 1;
        if (daoItems == null) {
            msg.what = -1;
        }

        msg.obj = daoItems;
        msg.sendToTarget();
    }
}
