/*
 * Completion listener shared by two player activities; the constructor used decides which activity
 * it drives, and the other field stays null. On each completion it advances the index and plays
 * the next list item. At the end of the list it loops from the start, finishes, or moves to the
 * next episode, depending on the activity's flags.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerV4Activity activity;
	/**
	 * Set only by the second constructor. onCompletion checks it first, so when it is non-null the
	 * null activity field is never read.
	 */
	VideoPlayer4AliActivity aliActivity;

	PlayerCompletionListener(final VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	PlayerCompletionListener(VideoPlayer4AliActivity activity) {
		this.activity = null;
		this.aliActivity = activity;
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		if (this.aliActivity != null) {
			onCompletion(this.aliActivity, mp);
			return;
		}
		Logger.log(this.activity.logTag, "Completioin");
		final int listSize = this.activity.playList.size();
		// currentIndex3 is incremented even when the list is exhausted, so afterwards it equals
		// listSize.
		if (++this.activity.currentIndex3 < listSize) {
			Logger.log(this.activity.logTag,
					"mVideoView OnCompletionListener: startPlay position "
							+ this.activity.currentIndex3);
			// reset clears the finished media before playFromIndex loads the next item. Example:
			// three items with currentIndex3 at 1 step to 2 and play the last one; at 2 the index
			// becomes 3 and falls through.
			mp.reset();
			this.activity.playFromIndex(this.activity.currentIndex3);
		} else if (this.activity.closing) {
			final LinearLayout loading_progress_middle = (LinearLayout) this.activity
					.findViewById(R.id.loading_progress_middle);
			// The panel is shown and its text set only when it was hidden, so a panel that is
			// already visible keeps its current text.
			if (loading_progress_middle != null
					&& loading_progress_middle.getVisibility() == View.GONE) {
				loading_progress_middle.setVisibility(View.VISIBLE);
				final TextView request_resourcename = (TextView) this.activity
						.findViewById(R.id.request_resourcename);
				if (request_resourcename != null) {
					request_resourcename.setText("缓冲 ...");
				}
			}
			// With closing set, reaching the end of the list restarts playback at item 0 instead
			// of finishing.
			this.activity.playFromIndex(0);
		} else if (!this.activity.loadingFlag) {
			// With neither flag set, the player is released and the activity finishes; the
			// autoPlay4shaoerMusic extra reports RESULT_OK instead of posting the finished
			// message.
			this.activity.videoView.release();
			if (this.activity.getIntent().getBooleanExtra(
					"autoPlay4shaoerMusic", false)) {
				this.activity.setResult(Activity.RESULT_OK);
			} else {
				// For asset type 10, the asset is marked finished, so its saved time becomes -100.
				if (this.activity.getIntent().getIntExtra("assetType", 0) == 10) {
					this.activity.assetFinished = true;
				}
				VideoPlayerV4Activity
						.postStatusMessage(this.activity, "播放完毕");
			}
			this.activity.finish();
		} else {
			// Reached when loadingFlag (needAutoPlayNext) is set: the next episode is played
			// instead of finishing.
			VideoPlayerV4Activity.runBackgroundTask(this.activity);
		}
	}

	/**
	 * VideoPlayer4AliActivity: next segment; at the end a live stream loops, auto-play goes on to the
	 * next episode, anything else finishes.
	 */
	private void onCompletion(VideoPlayer4AliActivity aliActivity, MediaPlayer mp) {
		// Same decisions as above, with playIndex, skipSavePosition and preparing in the roles of
		// currentIndex3, closing and loadingFlag.
		if (++aliActivity.playIndex < aliActivity.playList.size()) {
			mp.reset();
			aliActivity.startPlayback(aliActivity.playIndex);
		} else if (aliActivity.skipSavePosition) {
			LinearLayout loadingLayout = (LinearLayout) aliActivity.findViewById(R.id.loading_progress_middle);
			if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
				loadingLayout.setVisibility(View.VISIBLE);
				TextView statusText = (TextView) aliActivity.findViewById(R.id.request_resourcename);
				if (statusText != null) {
					statusText.setText("缓冲 ...");
				}
			}
			aliActivity.startPlayback(0);
		} else if (!aliActivity.preparing) {
			aliActivity.videoView.release();
			if (aliActivity.getIntent().getBooleanExtra("autoPlay4shaoerMusic", false)) {
				aliActivity.setResult(Activity.RESULT_OK);
			} else {
				if (aliActivity.getIntent().getIntExtra("assetType", 0) == 10) {
					aliActivity.completed = true;
				}
				aliActivity.sendStatusMessage("播放完毕");
			}
			aliActivity.finish();
		} else {
			aliActivity.playNext();
		}
	}
}
