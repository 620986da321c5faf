package com.allavel.videoplayer;

import android.content.Context;
import android.os.Message;

import com.allavel.common.async.AsyncCallback;

import java.util.Map;

/**
 * After a refresh, plays the requested section as requestPlay does for addresses that are still
 * valid: message 2 for section -1, message 3 otherwise.
 */
final class PlayInfoRefreshedCallback extends AsyncCallback {
	final ThirdPartyVideoPlayerActivity activity;
	final int section;

	PlayInfoRefreshedCallback(ThirdPartyVideoPlayerActivity activity, int section) {
		this.activity = activity;
		this.section = section;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		// Message.obtain(handler) sets the target, so sendToTarget needs no handler argument.
		Message message = Message.obtain(activity.handler);
		activity.pendingPlay = false;
		message.what = section == -1 ? 2 : 3;
		// arg2 carries the section in both cases, including -1.
		message.arg2 = section;
		message.sendToTarget();
	}
}
