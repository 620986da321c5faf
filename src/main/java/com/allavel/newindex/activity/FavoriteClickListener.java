/*
 * Toggles the favorite state of the asset the activity shows. The current label of the favorite
 * text view picks the direction: if it equals the cancel-favorite string a CancelFavoriteTask
 * runs, and otherwise an AddFavoriteTask runs. Each task is queued in an ActionDialog with a
 * result callback that receives both favorite views and an error callback, then the dialog is
 * started. The device id serves as the resource code for either task.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * 
 *功  能: 加入/取消收藏 事件
 */
final class FavoriteClickListener implements View.OnClickListener {
    final AssetInfoBaseActivity activity;
    
    FavoriteClickListener(final AssetInfoBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // With no asset loaded the click does nothing at all.
        if (null != this.activity.asset) {
            // The enabled flag is cleared before the view lookup, even when the views turn out to
            // be missing.
            this.activity.enabled = false;
            final String resourceCode = com.allavel.common.util.CommonUtil.getDeviceId(this.activity.getApplicationContext());
            com.allavel.common.model.AssetInfo asset = new com.allavel.common.model.AssetInfo(this.activity.asset);
            ImageView favoriteImageView = (ImageView) this.activity.findViewById(R.id.assetinfo_favorite_img);
            TextView favoriteTextView = (TextView) this.activity.findViewById(R.id.assetinfo_favorite_tv);
            // If either favorite view is missing, no task runs and only an error is logged.
            if (null == favoriteTextView || null == favoriteImageView) {
                com.allavel.common.Logger.error(this.activity.TAG, "view assetinfo_favorite_tv is null");
            } else {
                com.allavel.common.dialog.ActionDialog ad = new com.allavel.common.dialog.ActionDialog(this.activity.activity);
                if (favoriteTextView.getText().equals(this.activity.getString(R.string.label_favorited_cancle))) {
                    ad.add(new CancelFavoriteTask(this, new com.allavel.common.model.AssetInfo[] {asset}, resourceCode));
                    ad.add(new CancelFavoriteResultCallback(this, favoriteTextView, favoriteImageView));
                    ad.add(new CancelFavoriteErrorCallback(this));
                    ad.start();
                } else {
                    ad.add(new AddFavoriteTask(this, asset, resourceCode));
                    ad.add(new AddFavoriteResultCallback(this, favoriteTextView, favoriteImageView));
                    ad.add(new AddFavoriteErrorCallback(this));
                    ad.start();
                }
            }
        }
    }
    
}
