/*
 * Shows a long "this video can't be played for now" toast; ObtainVideoTask posts it to the UI
 * thread when no stream URLs come back.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.Toast;

final class EmptyUrlToast implements Runnable {
	private final ObtainVideoTask task;
	private final Context context;
	
	EmptyUrlToast(ObtainVideoTask task, Context context) {
		this.task = task;
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, "该视频暂时不能播放...", Toast.LENGTH_LONG).show();
	}
}
