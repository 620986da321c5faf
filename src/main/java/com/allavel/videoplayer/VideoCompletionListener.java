package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import io.vov.vitamio.MediaPlayer;

/**
 * Advances to the next segment. At the end of the list a live stream loops, a series with
 * auto-play goes on to the next episode, and anything else finishes.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerSWActivity_tcl activity;

	VideoCompletionListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Logger.log(activity.logTag4, "Completion");
		// The pre-increment runs even when the list is used up, so in the other branches
		// currentIndex2 equals playList.size().
		if (++activity.currentIndex2 < activity.playList.size()) {
			activity.playEpisode(activity.currentIndex2);
		} else if (activity.exitingFlag) {
			// The buffering text is set only when the panel was hidden; a panel already showing
			// keeps its text.
			LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
			if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
				loadingLayout.setVisibility(View.VISIBLE);
				TextView statusView = (TextView) activity.findViewById(R.id.request_resourcename);
				if (statusView != null) {
					statusView.setText("缓冲 ...");
				}
			}
			// A live stream loops back to the first segment instead of ending.
			activity.playEpisode(0);
		} else if (!activity.completedFlag) {
			activity.videoView.stopPlayback();
			if (activity.getIntent().getBooleanExtra("autoPlay4shaoerMusic", false)) {
				// RESULT_OK for the caller that started the automatic playback.
				activity.setResult(-1);
			} else {
				if (activity.getIntent().getIntExtra("assetType", 0) == 10) {
					// assetType 10 is the only type that marks the item as finished.
					VideoPlayerSWActivity_tcl.setFinished(activity);
				}
				VideoPlayerSWActivity_tcl.sendPlayMessage(activity, "播放完毕");
			}
			activity.finish();
		} else {
			VideoPlayerSWActivity_tcl.startBackgroundTask(activity);
		}
	}
}
