/*
 * Completion callback for the asset-info request: it first reveals rootview_rl, then builds the
 * asset views, or shows a retry or go-back dialog when the result map has no "asset" entry.
 */
package com.allavel.newindex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.allavel.common.async.AsyncCallback;
import com.allavel.common.model.AssetInfo;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class VideoInfoCallback extends AsyncCallback {

	final AssetInfoActivity activity;

	VideoInfoCallback(AssetInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResult(final Context context,
			Map<String, Object> data) {

		activity.findViewById(R.id.rootview_rl).setVisibility(View.VISIBLE);

		AssetInfo tempAsset = (AssetInfo) data.get("asset");
		if (tempAsset == null) {
			// The dialog is built on the callback's context, and both button listeners receive
			// this callback rather than the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(activity.getApplicationInfo().icon);
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.get_videoinfo_fail);
			builder.setPositiveButton(R.string.get_videoinfo_retry,	new VideoInfoRetryListener(this));
			builder.setNegativeButton(R.string.get_videoinfo_goback,
					new VideoInfoGoBackListener(this));
			builder.create().show();
		} else {
			activity.setupAssetViews();
		}
	}
}
