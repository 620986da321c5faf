/*
 * UI-thread handler for the related-assets section of PreEducationAssetActivity. Message 1 carries
 * a list of AssetInfo for the related grid, and message 3 shows a short network-problem toast.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allavel.common.model.AssetInfo;

import java.util.List;

final class PreEducationHandler extends Handler {
	final PreEducationAssetActivity activity;

	PreEducationHandler(PreEducationAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			List<AssetInfo> relatedAssetList = (List<AssetInfo>) message.obj;
			// A null or empty list shows the relation_null_rl placeholder and returns early, which
			// skips super.handleMessage.
			if (relatedAssetList == null || relatedAssetList.size() == 0) {
				final RelativeLayout noRelatedRLayout = (RelativeLayout) activity
						.findViewById(R.id.relation_null_rl);
				if (noRelatedRLayout != null) {
					noRelatedRLayout.setVisibility(View.VISIBLE);
				}
				return;
			} else {
				// AssetRowAdapter is an inner class, so it is built on the activity instance,
				// using the relation row layout.
				final PreEducationAssetActivity.AssetRowAdapter assetRowAdapter = activity.new AssetRowAdapter(activity.thisActivity,
						R.layout.relation_preeducation_assetrow, relatedAssetList);

				final GridView gv = ((GridView) activity
						.findViewById(R.id.relationAsset_gv));
				gv.setAdapter(assetRowAdapter);
			}
			break;
		case 3:
			Toast.makeText(activity.thisActivity,
					activity.getString(R.string.network_problem),
					Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(message);
	}
}
