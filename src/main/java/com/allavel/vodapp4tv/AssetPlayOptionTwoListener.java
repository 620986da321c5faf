/*
 * Dialog button handler that starts playback of its stored AssetItem on the activity, passing 2 as
 * the last startPlay argument, where AssetPlayOptionOneListener passes 1.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.model.AssetItem;

final class AssetPlayOptionTwoListener implements DialogInterface.OnClickListener {
	final PreEducationAssetActivity activity;
	final AssetItem asset;
	AssetPlayOptionTwoListener(PreEducationAssetActivity assetactivity, AssetItem assetItem)
	{
		activity = assetactivity;
		asset = assetItem;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.startPlay(asset, null, 2);
	}
}
