package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Load failures are only printed; no message or retry follows.
 */
final class PlayErrorCallback extends AsyncErrorCallback {
	final WorldCupActivity activity;

	PlayErrorCallback (WorldCupActivity worldCupActivity) {
		activity = worldCupActivity;
	}	
	
	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
	}
}
