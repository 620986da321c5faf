/*
 * Receives the outcome of resolving one segment position and either counts a failure or hands the
 * resolved address to the video view. When it hands the address over, it seeks to any saved offset
 * and starts playback if auto-play is on.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.net.Uri;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

/**
 * Starts the resolved segment; an item that resolved to nothing counts as a failure and the next
 * item is tried.
 */
final class MVPlayCallback extends AsyncCallback {
	final MVContentPlayerActivity activity;
	final int position;

	MVPlayCallback(MVContentPlayerActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		String realUrl = (String) result.get("realUrl");
		if (realUrl == null) {
			activity.errorCount++;
			// With visibleCount at zero the error display is never reached and every failure moves
			// on to the next item; with visibleCount 3 it appears once errorCount reaches 3.
			if (activity.visibleCount > 0 && activity.errorCount >= activity.visibleCount)
				activity.showPlayError();
			else
				activity.playNextMVContent();
			return;
		}
		Logger.d("MVContentPlayerActivity", "loading real url call back " + realUrl);
		activity.videoView.setVideoURI(Uri.parse(realUrl));
		activity.currentIndex = position;
		// Both branches clear the offset, so a saved position is applied to one load only.
		if (activity.resumePosition > 0) {
			activity.videoView.seekTo(activity.resumePosition);
			activity.resumePosition = 0;
		} else
			activity.resumePosition = 0;
		if (activity.autoPlay) {
			activity.videoView.start();
			if (activity.playHint != null && activity.currentItem != null)
				activity.playHint.setText("正在播放：" + activity.currentItem.getName());
		}
	}
}
