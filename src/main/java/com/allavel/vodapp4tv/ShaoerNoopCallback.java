/*
 * AsyncCallback for ShaoerActivity whose onResult ignores both context and data, so completion of
 * a task using it has no visible effect.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class ShaoerNoopCallback extends AsyncCallback {
	private final ShaoerActivity activity;
	
	ShaoerNoopCallback(ShaoerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Context context, Map<String, Object> data) {
	}
}
