/*
 * Reacts to a pick in the source list: stores the chosen resource code under the
 * setting_priority_resourcecode preference, keyed by asset id, refreshes the source display and
 * closes the popup if it is showing. For asset type 10 it then starts playback right away, reading
 * the stored source back.
 */
package com.allavel.newindex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.AppSettings;
import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

final class ResourceSelectListener implements AdapterView.OnItemClickListener {

	final AssetInfoActivity activity;

	ResourceSelectListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		AppSettings.setAppPreference(
				activity.getApplication(),
				activity.getString(R.string.setting_priority_resourcecode),
				activity.getAsset().getAssetId() + "", parent.getAdapter()
						.getItem(position).toString());
		activity.updateSourceDisplay();
		if ((activity.sourcePopup != null) && (activity.sourcePopup.isShowing()))
			activity.sourcePopup.dismiss();

		if (activity.getAsset().getAssetType() == 10)
			try {
				AssetItem assetInfo = new AssetItem(activity.getAsset()
						.getAssetType(), activity.getAsset()
						.getAssetId(), 0L, activity.getAsset()
						.getAssetName(), null);

				// 获取来源
				String source = AppSettings.getAppPreference(
						activity.getApplication(),
						activity.getString(R.string.setting_priority_resourcecode),
						activity.getAsset().getAssetId() + "");

				// A blank stored source falls back to the first comma-separated resource code;
				// example: codes "a,b" with nothing stored plays "a".
				if ((source == null) || (source.trim().length() == 0))
					source = activity.getAsset().getResourceCodes().split(",")[0];

				activity.startPlay(
						assetInfo, source, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
