/*
 * When the live player's media is prepared, hides the middle loading layout unless the activity's
 * loadingPending flag is set, then works out a start offset. It seeks to that offset when the
 * program has exactly one play URL, or when it has none but there is one channel and useReferer is
 * still set. The offset comes from the activity's clampDuration, given the program start time and
 * the stream duration. playedTime is reset to 0 in the other cases, and message 0 always goes to
 * the activity's handler at the end.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.common.model.ChannelProgram;

import java.util.List;

final class LivePreparedListener implements MediaPlayer.OnPreparedListener {

	final KSLiveActivity activity;

	LivePreparedListener(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.i("KSLiveActivity", "mVideoView.setOnPreparedListener----");
		LinearLayout loadingLayout = (LinearLayout) activity
				.findViewById(R.id.loading_progress_middle);
		if (loadingLayout != null && !activity.loadingPending) {
			loadingLayout.setVisibility(View.GONE);

		}

		try {
			List<ChannelProgram.PlayUrl> playUrls = activity.currentProgram.getPlayUrls();
			if (playUrls != null && playUrls.size() > 0) {
				activity.playedTime = 0;
				if (playUrls.size() == 1) {
					activity.playedTime = activity.clampDuration(
							activity.currentProgram.getStartTime(), activity.videoView.getDuration());
					Logger.i("KSLiveActivity",
							"mVideoView.setOnPreparedListener-playedTime---"
									+ activity.playedTime);
					if (activity.playedTime > 0) {
						activity.videoView.seekTo(activity.playedTime);
					}
				}
			} else {
				if (activity.useReferer) {
					// useReferer is cleared here, so only the first prepare after it was set can
					// seek this way; later prepares with no play URLs take the else branch and
					// reset playedTime to 0.
					activity.useReferer = false;
					if (activity.channels != null && activity.channels.size() > 0) {
						if (activity.channels.size() == 1) {
							Logger.i(
									"KSLiveActivity",
									"mVideoView.setOnPreparedListener-mVideoView.getDuration()---"
											+ activity.videoView.getDuration());
							activity.playedTime = activity.clampDuration(
									activity.currentProgram.getStartTime(), activity.videoView.getDuration());
							Logger.i("KSLiveActivity",
									"mVideoView.setOnPreparedListener-playedTime---"
											+ activity.playedTime);
							if (activity.playedTime > 0) {
								activity.videoView.seekTo(activity.playedTime);
							} else {
								activity.playedTime = 0;
							}
						}
					}
				} else {
					activity.playedTime = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent outside the try, so the handler still gets message 0 when reading the program,
		// channels or duration throws.
		activity.handler.sendEmptyMessage(0);

	}

}
