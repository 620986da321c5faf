/*
 * Click handler that ends the player activity with result code 0, the value of
 * Activity.RESULT_CANCELED.
 */
package com.allavel.videoplayer;

import android.view.View;

final class ExitClickListener2 implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	ExitClickListener2(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(0);
		
		activity.finish();
	}
}
