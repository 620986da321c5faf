/*
 * Handles the watch button. It builds an AssetItem from the asset's type, id and name with 0 and
 * null for the other arguments, and reads the preferred resource code for this asset. It then runs
 * an ActionDialog with prepare, source and error callbacks in that order. Any exception is printed
 * and swallowed, so a failure leaves the screen unchanged.
 */
package com.allavel.newindex.activity;

import android.view.View;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

/**
 * 观看按钮点击事件
 */
final class PlayClickListener implements View.OnClickListener {
    final AssetInfoActivity activity;
    
    PlayClickListener(final AssetInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        try {
            Logger.debug("ssss", "观看  ");
            AppSettings.getAppPreference(this.activity.getApplication(),
                    activity.getString(R.string.lastplayassetitem),
                    String.valueOf(this.activity.getAsset().getId()));
            com.allavel.common.model.AssetItem assetItem =
                    new com.allavel.common.model.AssetItem(this.activity.getAsset().getType(),
                            this.activity.getAsset().getId(), 0, this.activity.getAsset().getAssetName(), null);
            
            // The asset id is the third argument of this preference lookup, as in the call just
            // above.
            String resourcecode = AppSettings.getAppPreference(this.activity.getApplication(),
                    activity.getString(R.string.setting_priority_resourcecode),
                    "" + this.activity.getAsset().getId());
            com.allavel.common.dialog.ActionDialog ad =
                    new com.allavel.common.dialog.ActionDialog(this.activity.activity2);
            // An empty resource code shows the fetching-video message while the dialog runs;
            // otherwise no message is set.
            if (resourcecode.length() == 0) {
                ad.setMessage(this.activity.getResources().getString(R.string.get_video_ing));
            }
            ad.add(new PlayPrepareCallback(this));
            // The source callback receives the resource code and the item built above.
            ad.add(new PlaySourceCallback(this, resourcecode, assetItem));
            ad.add(new PlayErrorCallback(this));
            ad.start();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
