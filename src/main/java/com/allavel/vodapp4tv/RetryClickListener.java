/*
 * Retry button action: hides the button, returns focus to the selected navigation view when one
 * exists, and reloads the asset list as a refresh.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    RetryClickListener(AssetListHandler parent) {
        this.parent = parent;
    }

    public final void onClick(View view) {
        view.setVisibility(View.GONE);
        if (parent.activity.selectedNavView != null) {
            parent.activity.selectedNavView.requestFocus();
        }
        parent.activity.loadAssetList(true);        
    }
    
    AssetListHandler parent;
}
