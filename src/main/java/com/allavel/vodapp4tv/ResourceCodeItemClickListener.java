/*
 * Click handler for the resource-code list. It saves the chosen code as the asset's preferred
 * source, refreshes the source label and closes the popup. For asset type 10 only, it then starts
 * playback right away with that code.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.AppSettings;
import com.allavel.common.model.AssetItem;

final class ResourceCodeItemClickListener implements AdapterView.OnItemClickListener {

	final PreEducationAssetActivity activity;

	ResourceCodeItemClickListener(PreEducationAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		AppSettings.setAppPreference(activity.getApplication(), activity.getString(R.string.setting_priority_resourcecode), activity.getAsset().getAssetId() + "", adapterView.getAdapter().getItem(i).toString());
		activity.updateSourceDisplay();
		if (activity.sourcePopup != null && activity.sourcePopup.isShowing()) {
			activity.sourcePopup.dismiss();
		}
		if (activity.getAsset().getAssetType() == 10) {
			try {
				AssetItem assetItem = new AssetItem(
						activity.getAsset().getAssetType(), activity.getAsset().getAssetId(), 0L, activity.getAsset().getAssetName(), null);
				
				// The code is read back from preferences rather than taken from the click. If it
				// is blank, it falls back to the first entry of the asset's comma-separated
				// resource codes; for example, "a,b" gives "a".
				String resourceCode = AppSettings.getAppPreference(activity.getApplication(), activity.getString(R.string.setting_priority_resourcecode), activity.getAsset().getAssetId() + "");
				if (resourceCode == null || resourceCode.trim().length() == 0)
					resourceCode = activity.getAsset().getResourceCodes().split(",")[0];
				
				activity.startPlay(assetItem, resourceCode, 0);
			} catch (Exception e) {
				// Any failure here, such as missing resource codes, skips playback, while the
				// saved choice and the closed popup remain.
				e.printStackTrace();
			}
		}
	}
}
