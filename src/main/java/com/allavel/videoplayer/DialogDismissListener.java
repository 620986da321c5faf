package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Error callback of the refetch dialog: the failure is only printed.
 */
final class DialogDismissListener extends AsyncErrorCallback {
	final CloudPushPlayerV4Activity activity;

	DialogDismissListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		// No retry and no message to the user; playback state stays unchanged.
		e.printStackTrace();
	}
}
