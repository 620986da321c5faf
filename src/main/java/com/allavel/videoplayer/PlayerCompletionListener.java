package com.allavel.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

/**
 * Advances through the segment playlist and decides what happens after the last segment.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerV4Activity activity;

	PlayerCompletionListener(final VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		Logger.log(this.activity.logTag, "Completioin");
		final int listSize = this.activity.playList.size();
		// currentIndex is incremented even when the list is exhausted, so afterwards it equals
		// listSize.
		if (++this.activity.currentIndex < listSize) {
			Logger.log(this.activity.logTag,
					"mVideoView OnCompletionListener: startPlay position "
							+ this.activity.currentIndex);
			// The player is reset before the next segment's source is set.
			mp.reset();
			this.activity.playFromIndex(this.activity.currentIndex);
		} else if (this.activity.closing) {
			final LinearLayout loading_progress_middle = (LinearLayout) this.activity
					.findViewById(R.id.loading_progress_middle);
			// The buffering text is set only when the panel was hidden, so text already on show is
			// kept.
			if (loading_progress_middle != null
					&& loading_progress_middle.getVisibility() == View.GONE) {
				loading_progress_middle.setVisibility(View.VISIBLE);
				final TextView request_resourcename = (TextView) this.activity
						.findViewById(R.id.request_resourcename);
				if (request_resourcename != null) {
					request_resourcename.setText("缓冲 ...");
				}
			}
			// While closing, the list wraps back to the first segment.
			this.activity.playFromIndex(0);
		} else if (!this.activity.loadingFlag) {
			this.activity.videoView.stopPlayback();
			if (this.activity.getIntent().getBooleanExtra(
					"autoPlay4shaoerMusic", false)) {
				this.activity.setResult(Activity.RESULT_OK);
			} else {
				// For asset type 10, saved progress is cleared so the next open starts from the
				// beginning.
				if (this.activity.getIntent().getIntExtra("assetType", 0) == 10) {
					VideoPlayerV4Activity.clearSavedProgress(this.activity);
				}
				VideoPlayerV4Activity
						.showMessage(this.activity, "播放完毕");
			}
			this.activity.finish();
		} else {
			// Reached when loadingFlag is set, so completion during loading restarts the load
			// instead of finishing.
			VideoPlayerV4Activity.restartLoading(this.activity);
		}
	}
}
