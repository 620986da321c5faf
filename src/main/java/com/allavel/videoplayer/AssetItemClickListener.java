/*
 * Handles a click on an item in the player's episode grid. The clicked position becomes the
 * activity's current index. The episode dialog is closed, its pending message 4 is dropped, a
 * toast names the item and the activity is asked to play it. The grid adapter is then refreshed
 * and the item is saved as the asset's last played entry.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

final class AssetItemClickListener implements AdapterView.OnItemClickListener {
    final int mode;
    final Dialog dialog;
    final GridView gridView;
    final PlayerSuperAcctivity activity;

    AssetItemClickListener(PlayerSuperAcctivity activity, Dialog dialog, GridView gridView) {
        this.activity = activity;
        this.mode = 0;
        this.dialog = dialog;
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // currentIndex is set before the null check, so it moves even when the adapter returns no
        // item for the position.
        this.activity.currentIndex = position;
        CharSequence title;
        int i = this.mode;
        AssetItem item = (AssetItem) adapterView.getAdapter().getItem(position);
        if (item != null) {
            switch (i) {
                case 0:
                    if (this.dialog != null) {
                        this.dialog.dismiss();
                    }

                    // Drops any pending message 4, on which AssetListHandler dismisses the episode
                    // dialog, so it cannot fire after playback has been requested.
                    this.activity.handler.removeMessages(4);
                    // getDisplayName receives the parent asset's name, so the toast text is built
                    // relative to the asset currently open.
                    title = "即将播放：" + item.getDisplayName(this.activity.getCurrentAsset().getAssetName());
                    Toast.makeText(this.activity, title, Toast.LENGTH_LONG).show();
                    this.activity.playAssetItem(item);
                case 1:
                default:
                    break;
            }

            // Refreshed after every non-null click so the grid's rows are rebound after
            // currentIndex changed.
            PlayerSuperAcctivity.AssetItemAdapter adapter = (PlayerSuperAcctivity.AssetItemAdapter) this.gridView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Same "itemId,episode" format as PlayerStartTask: the show time for type 12, else the index.
            if (item.getAssetType() == 12) {
                AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(item.getAssetId()), item.getItemId() + "," + item.getShowtime());
            } else {
                AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(item.getAssetId()), item.getItemId() + "," + item.getIdx());
            }
        }

    }
}
