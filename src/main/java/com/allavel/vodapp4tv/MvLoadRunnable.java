/*
 * Resets the MV activity for a new source: clears the network error flag, pauses the video, forces
 * landscape, empties the stream list and replaces currentSource with a VideoInfo holding only the
 * given URL as referer. UI work is posted to the UI thread through MvLoadStartUiRunnable before
 * the reset and MvLoadFinishUiRunnable after it.
 */
package com.allavel.vodapp4tv;

import android.content.pm.ActivityInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.model.VideoInfo;

import java.util.ArrayList;

final class MvLoadRunnable implements Runnable {

	final KSMVActivity activity;
	final TextView titleText;
	final LinearLayout layout;
	final String url;

	MvLoadRunnable(KSMVActivity activity, TextView titleText,
			LinearLayout layout, String url) {
		this.activity = activity;
		this.titleText = titleText;
		this.layout = layout;
		this.url = url;
	}

	@Override
	public void run() {
		activity.networkError = false;
		activity.videoView.pause();
		activity.runOnUiThread(new MvLoadStartUiRunnable(this));
		if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.streams.clear();
		activity.currentSource = new VideoInfo();

		activity.currentSource.setReferer(url);
		activity.currentSource.setValid(2);
		activity.currentSource.setVideoType(1);
		// The URL list starts null; MvUrlLoader later fills it and sets valid to -1 once segment
		// URLs are fetched.
		activity.currentSource.setUrls((ArrayList<String>) null);

		activity.runOnUiThread(new MvLoadFinishUiRunnable(this));

	}

}
