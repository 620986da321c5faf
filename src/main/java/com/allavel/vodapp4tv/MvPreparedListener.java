package com.allavel.vodapp4tv;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;

/**
 * Prepared callback for the MV player: hides the loader unless URL resolution is still running,
 * then starts the buffer and clock loops.
 */
final class MvPreparedListener implements MediaPlayer.OnPreparedListener {

	final KSMVActivity activity;

	MvPreparedListener(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.i("KSMVActivity", "mVideoView.setOnPreparedListener----");
		LinearLayout loadingLayout = (LinearLayout) activity
				.findViewById(R.id.loading_progress_middle);
		if (loadingLayout != null && !activity.urlResolving) {

			loadingLayout.setVisibility(View.GONE);

		}
		activity.messageHandler.sendEmptyMessage(0);
		// Message 10 updates the clock and reschedules itself every minute.
		activity.messageHandler.sendEmptyMessage(10);

	}

}
