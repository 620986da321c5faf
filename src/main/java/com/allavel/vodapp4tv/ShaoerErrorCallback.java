/*
 * Handles failed async requests for ShaoerActivity only by printing the exception's stack trace,
 * with no change to the UI.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

final class ShaoerErrorCallback extends AsyncErrorCallback {
	final ShaoerActivity activity;
	ShaoerErrorCallback(ShaoerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onError(Context ctx, Exception ex) {
		ex.printStackTrace();
	}
}
