/*
 * Error hook of the asset load. On any exception it shows a dialog whose positive button retries
 * through fetchVideoInfo and whose negative button finishes the activity; both buttons reach the
 * activity through this callback's field.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

final class AssetLoadErrorCallback extends AsyncErrorCallback {
	final PreEducationAssetActivity activity;

	AssetLoadErrorCallback(PreEducationAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		new AlertDialog.Builder(context)
				.setIcon(activity.getApplicationInfo().icon)
				.setMessage(R.string.get_videoinfo_fail)
				.setPositiveButton(R.string.get_videoinfo_retry,
						new ErrorDialogRetryListener(this))
				.setNegativeButton(R.string.get_videoinfo_goback,
						new ErrorDialogExitListener(this)).create()
				.show();
	}
}
