/*
 * Dialog button handler that starts a background fetch of the episodes after the stored asset. It
 * builds an ActionDialog showing a loading message and wires AssetFetchTask, AssetFetchCallback
 * and AssetFetchErrorCallback to it, each holding this listener to reach the activity and the
 * asset.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetItem;

final class AssetFetchDialogListener implements android.content.DialogInterface.OnClickListener {
	final PreEducationAssetActivity activity;
	final AssetItem asset;
	AssetFetchDialogListener(PreEducationAssetActivity assetactivity, AssetItem assetItem)
	{
		activity = assetactivity;
		asset = assetItem;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		ActionDialog actiondialog = new ActionDialog(activity.thisActivity);
		actiondialog.setMessage(activity.getString(R.string.get_videoinfo_ing));
		actiondialog.setTask(new AssetFetchTask(this));
		actiondialog.setCallback(new AssetFetchCallback(this));
		actiondialog.setErrorCallback(new AssetFetchErrorCallback(this));
		actiondialog.start();
	}
}
