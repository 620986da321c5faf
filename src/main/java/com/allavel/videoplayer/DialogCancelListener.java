/*
 * Reads the resolved URL from the result map under "realUrl" and the section at index. It updates
 * the title and referer texts, then loads the URL, seeks to playedTime and starts playback when
 * autoPlay is set.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

/**
 * Success callback of the refetch dialog: shows the section title and plays the resolved URL.
 */
final class DialogCancelListener extends AsyncCallback {
	final CloudPushPlayerV4Activity activity;
	final int index;

	DialogCancelListener(CloudPushPlayerV4Activity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> result) {
		CloudPushPlayerV4Activity.PlayItem item = activity.playList.get(index);
		// With 3 sections and item title "第2节" the suffix is "第2节/共3节"; a single section gives an
		// empty suffix. The title prefers currentEpisode's display name when it is not null.
		String suffix = activity.playList.size() > 1 ? item.title + "/共" + activity.playList.size() + "节" : "";
		if (activity.currentEpisode != null && activity.currentEpisode.getDisplayName(activity.videoName) != null) {
			activity.subjectText.setText(activity.currentEpisode.getDisplayName(activity.videoName) + " " + suffix);
		} else {
			activity.subjectText.setText(activity.videoName + " " + suffix);
		}
		if (item.referer != null) {
			activity.urlPathText.setText(item.referer);
			// LinkMovementMethod makes links in the referer text clickable.
			activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
		}
		String realUrl = (String) result.get("realUrl");
		Logger.log(activity.logTag, "loading real url: " + realUrl);
		activity.videoView.setVideoURI(Uri.parse(realUrl));
		// A seek happens only for a positive playedTime, so 0 starts from the beginning.
		activity.playIndex = index;
		if (activity.playedTime > 0) {
			activity.videoView.seekTo(activity.playedTime);
		}
		if (activity.autoPlay) {
			activity.videoView.start();
		}
	}
}
