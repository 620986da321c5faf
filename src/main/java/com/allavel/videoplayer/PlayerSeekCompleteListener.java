package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

/**
 * After a seek: restarts the progress loop, hides the loading panel once playing, ends a key seek
 * and keeps a paused player paused.
 */
final class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final VideoPlayer4AliActivity activity;

	PlayerSeekCompleteListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		// Only one progress message is queued at a time, so repeated seeks do not start a second
		// loop.
		if (!activity.uiHandler.hasMessages(0)) {
			activity.uiHandler.sendEmptyMessage(0);
		}
		LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
		if (loadingLayout != null && mp.isPlaying()) {
			loadingLayout.setVisibility(View.GONE);
		}
		// A key-driven seek ends here: focus goes back to the seek bar and the flag is cleared.
		if (activity.isSeeking) {
			activity.seekBar.requestFocus();
			activity.isSeeking = false;
		}
		if (activity.autoHideEnabled) {
			activity.scheduleHideController();
		} else {
			activity.videoView.pause();
		}
	}
}
