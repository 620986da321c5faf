/*
 * Success hook of the asset load. It reveals the root layout, then either installs the loaded
 * AssetInfo on the activity and builds its views, or, when no asset came back, offers a dialog to
 * retry or go back.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.AssetInfo;

import java.util.Map;

final class AssetLoadCallback extends AsyncCallback {
	final PreEducationAssetActivity activity;

	AssetLoadCallback(PreEducationAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> data) {
		// Made visible before the null check, so the layout also shows behind the failure dialog.
		activity.findViewById(R.id.rootview_rl).setVisibility(View.VISIBLE);
		AssetInfo asset = (AssetInfo) data.get("asset");

		if (asset == null) {
			new AlertDialog.Builder(context)
					.setIcon(activity.getApplicationInfo().icon)
					.setTitle(R.string.app_name)
					.setMessage(R.string.get_videoinfo_fail)
					.setPositiveButton(
							R.string.get_videoinfo_retry,
							new AssetLoadRetryListener(this))
					.setNegativeButton(
							R.string.get_videoinfo_goback,
							new AssetLoadExitListener(
									this)).create().show();
		} else {
			activity.setAsset(asset);
			activity.setupAssetViews();
		}
	}
}
