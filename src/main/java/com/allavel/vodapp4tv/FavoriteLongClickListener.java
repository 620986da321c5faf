/*
 * Long-press handler on the favorites grid. When the activity allows deletion, it wraps the
 * pressed item in a one-element AssetInfo array and opens a confirm dialog. OK passes that array
 * to FavoriteDeleteConfirmListener, and cancel uses FavoriteDeleteCancelListener.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.allavel.common.model.AssetInfo;

final class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
    FavoriteLongClickListener(FavoriteActivity favoriteActivity, GridView gridview) {
        activity = favoriteActivity;
        gridView = gridview;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, 
            int position, long id) {
        if(activity.deleteEnabled) {
            AssetInfo assets[] = {
                    (AssetInfo)adapterview.getAdapter().getItem(position)
            };
            (new AlertDialog.Builder(activity)).setMessage(activity.getString(R.string.favorite_delete_tv)).setPositiveButton(R.string.alert_dialog_ok, new FavoriteDeleteConfirmListener(this, assets)).setNegativeButton(R.string.alert_dialog_cancel, new FavoriteDeleteCancelListener(this)).create().show();
            // Returning true consumes the long press. The false below, when deletion is off, tells
            // the framework the event was not handled.
            return true;
        } else {
            return false;
        }
    }

    final FavoriteActivity activity;
    /**
     * Read later by FavoriteDeleteTask to save the selected position before the list reloads.
     */
    final GridView gridView;
}
