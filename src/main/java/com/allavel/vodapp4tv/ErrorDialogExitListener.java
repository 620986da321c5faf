/*
 * Negative button of the asset-load error dialog. It finishes the activity held by the
 * AssetLoadErrorCallback that built it.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class ErrorDialogExitListener implements
		android.content.DialogInterface.OnClickListener {
	final AssetLoadErrorCallback parent;

	ErrorDialogExitListener(AssetLoadErrorCallback assetloaderrorcallback) {
		parent = assetloaderrorcallback;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		parent.activity.finish();
	}
}
