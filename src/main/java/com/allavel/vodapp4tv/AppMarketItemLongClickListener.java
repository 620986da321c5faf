/*
 * Listens for long presses in the app market list. It shows a two-option dialog only for an item
 * that checkApkDownloaded reports as present, and AppMarketDeleteDialogListener handles the
 * choice.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AppInfo;

final class AppMarketItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final AppMarketActivity activity;
	
	AppMarketItemLongClickListener(AppMarketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
	    final AppInfo item = (AppInfo)parent.getAdapter().getItem(position);
	    if (item != null && AppMarketActivity.checkApkDownloaded(this.activity, item)) {//已下载到本地
	    	String[] options = {"重新下载", "清除下载文件"};
	    	new AlertDialog.Builder(this.activity)
	        .setItems(options, new AppMarketDeleteDialogListener(this, item))
	        .create()
	        .show();
	    }
	    // Returns true even when no dialog is shown, so the long press is always consumed.
	    return true;
	}

}
