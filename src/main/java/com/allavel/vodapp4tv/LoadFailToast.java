/*
 * Shows the same long "can't be played for now" toast; ObtainVideoTask posts it when fetching
 * stream URLs throws AppException.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

final class LoadFailToast implements Runnable {
	private final ObtainVideoTask task;
	private final Context context;
	
	LoadFailToast(ObtainVideoTask task, Context context) {
		this.task = task;
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, "该视频暂时不能播放...", Toast.LENGTH_LONG).show();
	}
}
