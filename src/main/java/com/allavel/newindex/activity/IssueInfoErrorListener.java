package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * The latest issue could not be loaded, so the replay/resume dialog is not shown.
 */
final class IssueInfoErrorListener extends AsyncErrorCallback {
	final AssetInfoActivity activity;

	IssueInfoErrorListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		// The toast uses activity2, not the passed context; nothing is retried, so the user must
		// pick another source.
		Toast.makeText(activity.activity2, "剧集获取失败，请尝试其他来源！", Toast.LENGTH_LONG).show();
	}
}
