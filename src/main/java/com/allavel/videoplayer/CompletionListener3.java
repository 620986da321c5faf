/*
 * Picks one of four paths at the end of a section, checked in order on playIndex, skipSave and
 * isBusy. playIndex is incremented before the comparison, so it stays past the end once the list
 * is exhausted; e.g. with 3 sections and playIndex 2 it becomes 3 and the later branches are
 * tested.
 */
package com.allavel.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

/**
 * Advances to the next section. At the end of the list a live stream loops, a series with
 * auto-play goes on to the next episode, and anything else finishes.
 */
final class CompletionListener3 implements MediaPlayer.OnCompletionListener {
	final CloudPushPlayerV4Activity activity;

	CompletionListener3(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Logger.log(activity.logTag, "Completion");
		if (++activity.playIndex < activity.playList.size()) {
			activity.videoView.reset();
			activity.selectEpisode(activity.playIndex);
		} else if (activity.skipSave) {
			// The loading text is shown only when the layout is currently GONE, then playback
			// restarts from section 0.
			LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
			if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
				loadingLayout.setVisibility(View.VISIBLE);
				TextView statusText = (TextView) activity.findViewById(R.id.request_resourcename);
				if (statusText != null) {
					statusText.setText("缓冲 ...");
				}
			}
			activity.selectEpisode(0);
		} else if (!activity.isBusy) {
			// The view is released before finishing; the autoPlay4shaoerMusic extra chooses
			// between returning RESULT_OK and showing a message.
			activity.videoView.release();
			if (activity.getIntent().getBooleanExtra("autoPlay4shaoerMusic", false)) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				activity.sendVideoUrlMessage("播放完毕");
			}
			activity.finish();
		} else {
			activity.startBackgroundTask();
		}
	}
}
