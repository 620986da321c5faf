package com.allavel.kanba4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * An unexpected failure while resolving the play address is only printed; a page that resolves to
 * nothing is handled by the success callback.
 */
final class PlayUrlFailCallback extends AsyncErrorCallback {
	final KanbaNewActivity activity;

	PlayUrlFailCallback(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
	}
}
