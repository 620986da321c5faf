/*
 * Opens the detail screen of a related asset tapped in the related-assets grid. Type 10 opens
 * SingleAssetActivity, type 15 opens PreEducationAssetActivity, and any other type opens
 * SeriesAssetActivity, each with the asset id as "assetId". FLAG_ACTIVITY_CLEAR_TOP makes a screen
 * already in the back stack come forward with the activities above it cleared.
 */
package com.allavel.newindex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.allavel.vodapp4tv.PreEducationAssetActivity;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.SingleAssetActivity;

/**
 * 
 *相关剧集的响应处理类
 */
final class RelatedAssetClickListener implements AdapterView.OnItemClickListener {
    final AssetInfoBaseActivity activity;
    
    RelatedAssetClickListener(final AssetInfoBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt,
            long paramLong) {
        // The activity's enabled flag is cleared before the launch.
        activity.enabled = false;
        Intent intent = new Intent();
        // The item is read from the grid's own adapter by position, not from the AdapterView
        // argument.
        final com.allavel.common.model.AssetInfo asset = (com.allavel.common.model.AssetInfo) ((GridView) this.activity
                .findViewById(R.id.relationAsset_gv)).getAdapter().getItem(paramInt);
        if (10 == asset.getType()) {
            intent.setClass(activity, SingleAssetActivity.class);
        } else if (asset.getType() == 15) {
        	intent.setClass(activity, PreEducationAssetActivity.class);
        } else {
            intent.setClass(activity, SeriesAssetActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("assetId", asset.getId());
        activity.startActivity(intent);
    }
}
