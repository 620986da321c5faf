/*
 * Error callback for ThirdPartyVideoPlayerActivity's play info refresh. It prints the exception's
 * stack trace, shows the network problem string in a long toast and finishes the activity.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;
import com.allavel.vodapp4tv.R;

/**
 * A failed refresh shows the network problem message and closes the screen.
 */
final class PlayInfoRefreshFailedCallback extends AsyncErrorCallback {
	final ThirdPartyVideoPlayerActivity activity;

	PlayInfoRefreshFailedCallback(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_problem), Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
