package com.allavel.videoplayer;

import android.view.View;
import android.widget.Toast;

import com.allavel.common.Logger;

/**
 * Moves to the previous segment, or to the previous episode of a series when already on the first
 * segment.
 */
final class PreviousEpisodeClickListener3 implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	PreviousEpisodeClickListener3(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Logger.log(activity.logTag4, "click Previous on position " + activity.currentIndex2);
		// Stepping back within the current item's segments comes first; without a series, the
		// first segment ignores the click.
		if (activity.currentIndex2 - 1 >= 0) {
			--activity.currentIndex2;
			activity.playEpisode(activity.currentIndex2);
		} else if (activity.hasSeries) {
			// Items of type 12 always step back; other types stop at episode 1.
			if (activity.currentItem.getAssetType() != 12 && activity.currentItem.getIdx() <= 1) {
				Toast.makeText(activity.context, "已至第1集", Toast.LENGTH_SHORT).show();
			} else {
				// Playback is stopped before the background task runs.
				activity.videoView.stopPlayback();
				VideoPlayerSWActivity_tcl.startSecondBackgroundTask(activity);
			}
		}
	}
}
