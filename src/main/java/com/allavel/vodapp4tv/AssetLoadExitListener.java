package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * "Go back" in the asset-not-found dialog closes the detail screen.
 */
final class AssetLoadExitListener implements DialogInterface.OnClickListener {
	final AssetLoadCallback parent;

	AssetLoadExitListener(AssetLoadCallback assetLoadCallback) {
		parent = assetLoadCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the detail screen; no further load of the asset is attempted.
		parent.activity.finish();
	}
}
