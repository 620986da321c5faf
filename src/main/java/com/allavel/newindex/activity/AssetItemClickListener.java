package com.allavel.newindex.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns a tap on an episode list entry into an action chosen by the activity's clickMode: 0 calls
 * startPlay with null and 0, 1 calls startDownload with null, and other modes or a null item do
 * nothing.
 */
final class AssetItemClickListener implements AdapterView.OnItemClickListener {
    final AssetItemActivity activity;
    
    AssetItemClickListener(final AssetItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        com.allavel.common.model.AssetItem item = (com.allavel.common.model.AssetItem) parent.getAdapter()
                .getItem(position);
        if (item != null) {
            if (this.activity.clickMode == 0) {
                this.activity.startPlay(item, null, 0);
            } else if (this.activity.clickMode == 1) {
                this.activity.startDownload(item, null);
            }
        }
    }
    
}
