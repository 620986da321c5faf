/*
 * Handles long presses in FavHisActivity's grid. On the history tab it always confirms deleting
 * one history row. On the favorites tab it acts only in editMode, and its positive button runs
 * FavHisDeleteClickListener. Cancel goes to FavHisCancelListener in both cases.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AssetInfo;
import com.allavel.user.history.HistoryItem;

/************
 * 
 * Remove a favorite or history item on long click
 * 
 *
 */
final class FavHisItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final FavHisActivity activity;
	
	FavHisItemLongClickListener(FavHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
		if (this.activity.currentTab != null && this.activity.favoriteTab != null && !this.activity.currentTab.equals(this.activity.favoriteTab)) {//历史页签，长按事件
	        final HistoryItem historyAsset =(HistoryItem)parent.getAdapter().getItem(position);

	        new AlertDialog.Builder(this.activity.context).setMessage(this.activity.getString(R.string.history_delete_tv))
	                .setPositiveButton(R.string.alert_dialog_ok, new FavHisHistoryDeleteClickListener(this, historyAsset))
	                .setNegativeButton(R.string.alert_dialog_cancel, new FavHisCancelListener(this))
	        .create().show();
	        
	        return true;
		} else {//收藏页签
		    // Returning false outside editMode leaves the long press unconsumed, and no dialog
		    // appears.
		    if (!this.activity.editMode)
		        return false;
	          
	        //删除收藏
	        final AssetInfo[] item = new AssetInfo[1];
	        item[0] = (AssetInfo)parent.getAdapter().getItem(position);  
	        new AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.favorite_delete_tv))
            .setPositiveButton(R.string.alert_dialog_ok, new FavHisDeleteClickListener(this, item))
            .setNegativeButton(R.string.alert_dialog_cancel, new FavHisCancelListener(this))
            .create().show();
	        
	        return true;
		}
	}
}
