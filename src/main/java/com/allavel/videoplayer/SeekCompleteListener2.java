package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

/**
 * After a seek: restarts the progress loop, hides the loading panel once playing, ends a key seek
 * and keeps a paused player paused.
 */
final class SeekCompleteListener2 implements MediaPlayer.OnSeekCompleteListener {
	final CloudPushPlayerV4Activity activity;

	SeekCompleteListener2(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		// Only one progress message is queued at a time, so repeated seeks do not start a second
		// loop.
		if (!activity.controlHandler.hasMessages(0)) {
			activity.controlHandler.sendEmptyMessage(0);
		}
		LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
		if (loadingLayout != null && mp.isPlaying()) {
			loadingLayout.setVisibility(View.GONE);
		}
		// A key-driven seek ends here: focus goes back to the seek bar and the flag is cleared.
		if (activity.isSeekingByKey) {
			activity.seekBar.requestFocus();
			activity.isSeekingByKey = false;
		}
		if (activity.autoPlay) {
			activity.scheduleHideController();
		} else {
			activity.videoView.pause();
		}
	}
}
