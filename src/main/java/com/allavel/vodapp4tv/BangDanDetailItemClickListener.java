/*
 * Opens the detail screen for a tapped chart entry: asset type 10 goes to SingleAssetActivity and
 * every other type to SeriesAssetActivity. The asset id, key and type travel as intent extras
 * under those names.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.FilmAssetInfo;

final class BangDanDetailItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    BangDanDetailItemClickListener(BangDanDetailActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view,
            int position, long l) {
        // The item is read from the activity's adapter by position rather than from the
        // AdapterView passed in, so both must hold the same list.
        FilmAssetInfo info = (FilmAssetInfo) activity.assetAdapter
                .getItem(position);
        Intent intent = new Intent();
        if (info.getAssetType() == 10) {
            intent.setClass(activity.context, SingleAssetActivity.class);
        } else {
            intent.setClass(activity.context, SeriesAssetActivity.class);

        }
        intent.putExtra("assetId", info.getAssetId());
        intent.putExtra("assetKey", info.getAssetKey());
        intent.putExtra("assetType", info.getAssetType());
        activity.startActivity(intent);
    }
    
    BangDanDetailActivity activity;
}
