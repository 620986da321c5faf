/*
 * Dialog button handler that starts a second step with progress shown. It opens an action dialog
 * whose task fetches an episode for the chosen item, then plays that episode on success or passes
 * failures to an error handler.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

final class FetchVideoInfoListener implements DialogInterface.OnClickListener {
	final AssetInfoActivity activity;
	
	final AssetItem item;
	
	FetchVideoInfoListener(AssetInfoActivity activity, AssetItem assetItem){
		this.activity = activity;
		this.item = assetItem;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		ActionDialog actionDialog = new ActionDialog(activity.activity2);
		actionDialog.setMessage(activity.getString(R.string.get_videoinfo_ing));
		// The task and both callbacks get this listener, so they share its activity and item.
		actionDialog.setTask(new FetchFirstAssetJob(this));
		actionDialog.setCallback(new PlayFetchedCallback(this));
		actionDialog.setErrorCallback(new FetchVideoInfoErrorHandler(this));
		actionDialog.start();
	}
	
}
