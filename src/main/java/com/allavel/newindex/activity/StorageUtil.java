package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

/**
 * Error callback of the download dialog: shows why the download could not start.
 */
final class StorageUtil extends AsyncErrorCallback {
	final AssetInfoBaseActivity activity;

	StorageUtil(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		// Same rule as the play dialog: the exception's message if present, else network_problem,
		// so a null message never reaches the user.
		AssetInfoBaseActivity.sendTextMessage(activity, StringUtil.valueOrDefault(
				e.getMessage(), activity.getString(R.string.network_problem)));
	}
}
