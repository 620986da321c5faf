/*
 * Reloads the episode list by starting a new LoadItemsTask on the owning activity with its current
 * asset, creating a fresh task on each click.
 */
package com.allavel.newindex.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener{
    final AssetItemActivity.LoadItemsTask loadTask;
    
    RefreshClickListener(final AssetItemActivity.LoadItemsTask loadTask) {
        this.loadTask = loadTask;
    }
    
    @Override
    public void onClick(View v) {
        this.loadTask.activity.new LoadItemsTask().execute(this.loadTask.activity.getAsset());
    }
    
}
