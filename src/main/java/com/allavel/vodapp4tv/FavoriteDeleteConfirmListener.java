/*
 * Positive-button handler of the delete-favorite dialog. It holds the long-click listener and the
 * chosen assets, and on click starts a new Thread running FavoriteDeleteTask, so the removal and
 * reload stay off the UI thread.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.model.AssetInfo;

final class FavoriteDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    FavoriteDeleteConfirmListener(FavoriteLongClickListener favoritelongclicklistener, AssetInfo aasset[]) {
        parent = favoritelongclicklistener;
        items = aasset;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        (new Thread(new FavoriteDeleteTask(this))).start();
    }

    final FavoriteLongClickListener parent;
    final AssetInfo items[];
}
