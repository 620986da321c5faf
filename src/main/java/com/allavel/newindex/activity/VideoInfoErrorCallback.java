/*
 * Error callback for the asset-info request: shows a retry or go-back dialog on
 * activity.activity2; unlike VideoInfoCallback's dialog it has no title.
 */
package com.allavel.newindex.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;
import com.allavel.vodapp4tv.R;

final class VideoInfoErrorCallback extends AsyncErrorCallback {

	final AssetInfoActivity activity;

	VideoInfoErrorCallback(AssetInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception exception) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity2);
		builder.setIcon(activity.getApplicationInfo().icon);
		builder.setMessage(R.string.get_videoinfo_fail);
		builder.setPositiveButton(R.string.get_videoinfo_retry,
				new VideoInfoErrorRetryListener(this));
		builder.setNegativeButton(R.string.get_videoinfo_goback,
				new VideoInfoErrorGoBackListener(this));
		builder.create().show();
	}
}
