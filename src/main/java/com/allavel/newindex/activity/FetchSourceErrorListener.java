/*
 * Error step of the single-source play dialog: logs the stack trace and shows a long toast through
 * the activity's activity2 field, asking the user to pick another video source.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Error callback of the single-source play dialog.
 */
final class FetchSourceErrorListener extends AsyncErrorCallback {
	final AssetInfoActivity activity;

	FetchSourceErrorListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		Toast.makeText(activity.activity2, "无法获取视频,请尝试选择其他视频来源", Toast.LENGTH_LONG).show();
	}
}
