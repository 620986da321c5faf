/*
 * Plays playList entry index for CloudPushPlayerV4Activity. It posts the loading panel to the UI
 * thread, then resolves the entry's URL through resolveRealUrl on the calling thread. A second UI
 * post sets the title and source link, points the video view at the resolved URI, records
 * playIndex, and applies the resume point and autoPlay.
 */
package com.allavel.videoplayer;

import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

/**
 * Background step for one section: shows the loading panel, resolves the section URL and then
 * plays it on the UI thread.
 */
final class PlayThreadTask implements Runnable {
	final CloudPushPlayerV4Activity activity;
	final int index;

	PlayThreadTask(CloudPushPlayerV4Activity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
				if (loadingLayout != null) {
					loadingLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// index must lie within playList; get throws otherwise.
		final CloudPushPlayerV4Activity.PlayItem item = activity.playList.get(index);
		// The URL is resolved between the two UI posts, so the loading panel is already queued
		// while this call runs.
		final String realUrl = activity.resolveRealUrl(item.url, activity.currentVideo);
		Logger.log(activity.logTag, "loading " + item.url);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// For example the second of three sections reads "第2节/共3节"; one section shows no
				// suffix.
				String suffix = activity.playList.size() > 1 ? item.title + "/共" + activity.playList.size() + "节" : "";
				if (activity.currentEpisode != null && activity.currentEpisode.getDisplayName(activity.videoName) != null) {
					activity.subjectText.setText(activity.currentEpisode.getDisplayName(activity.videoName) + " " + suffix);
				} else {
					activity.subjectText.setText(activity.videoName + " " + suffix);
				}
				// The source line changes only when a referer is present; LinkMovementMethod makes
				// links in it clickable.
				if (item.referer != null) {
					activity.urlPathText.setText(item.referer);
					activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
				}
				Logger.log(activity.logTag, "loading real url: " + realUrl);
				activity.videoView.setVideoURI(Uri.parse(realUrl));
				activity.playIndex = index;
				// playedTime is in milliseconds and is applied only when positive.
				if (activity.playedTime > 0) {
					activity.videoView.seekTo(activity.playedTime);
				}
				// Without autoPlay the section is loaded but not started, and the button image is
				// left as it was.
				if (activity.autoPlay) {
					activity.videoView.start();
					activity.btnPlay.setImageResource(R.drawable.videoplayer_controller_pause_bg);
				}
			}
		});
	}
}
