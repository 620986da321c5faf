/*
 * Positive button of the asset-load error dialog. It calls fetchVideoInfo on the activity held by
 * the AssetLoadErrorCallback that built it.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class ErrorDialogRetryListener implements
		android.content.DialogInterface.OnClickListener {
	final AssetLoadErrorCallback parent;

	ErrorDialogRetryListener(AssetLoadErrorCallback assetloaderrorcallback) {
		parent = assetloaderrorcallback;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		parent.activity.fetchVideoInfo();
	}
}
