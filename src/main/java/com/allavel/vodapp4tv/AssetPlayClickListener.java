/*
 * Click handler for a play button. It builds an AssetItem from the activity's asset plus the
 * stored id and key, then either plays at once or asks about resuming.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.AssetItem;
import com.allavel.common.util.StringUtil;

final class AssetPlayClickListener implements android.view.View.OnClickListener {
	final PreEducationAssetActivity activity;
	final String assetId;
	final String assetKey;

	AssetPlayClickListener(PreEducationAssetActivity assetactivity,
			String assetId, String assetKey) {
		activity = assetactivity;
		this.assetId = assetId;
		this.assetKey = assetKey;
	}

	@Override
	public final void onClick(View v) {
		// An assetId that cannot be parsed becomes 0.
		AssetItem arg = new AssetItem(
				activity.getAsset().getAssetType(), activity.getAsset().getAssetId(), StringUtil.parseLongOrDefault(assetId, 0),
				activity.getAsset().getAssetName(), assetKey);

		// A key of "0" plays directly with 0 as the last argument. Any other key, including null,
		// goes through showResumeDialog.
		if ("0".equals(assetKey)) {
			activity.startPlay(arg, null, 0);
		} else {
			PreEducationAssetActivity.showResumeDialog(activity, arg);
		}
	}
}
