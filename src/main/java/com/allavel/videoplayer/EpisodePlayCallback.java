/*
 * Result callback that applies a loaded episode. It sets the subject and referer views, gives the
 * video view the URL that EpisodeLoadTask stored under "realUrl", records the index, and then
 * resumes at the saved position if playback is on.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class EpisodePlayCallback extends AsyncCallback {
    final VideoPlayerV4Activity activity;
    final int index;

    EpisodePlayCallback(final VideoPlayerV4Activity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onResult(final Context context, final Map<String, Object> result) {
        Logger.log(this.activity.logTag, "loading " + this.activity.playList.get(this.index).url);
        // Example: index 1 in a three-item list titled "第2节" gives "第2节/共3节"; a one-item list
        // drops the suffix, so the subject becomes the name plus a trailing space.
        String title = this.activity.playList.get(this.index).title + "/共" + this.activity.playList.size() + "节";
		if (this.activity.playList.size() <= 1) {
			title = "";
		}
        // The asset's display name is used when the asset exists and returns non-null; otherwise
        // the raw assetName is used.
        String subject = (this.activity.currentAsset5 == null || this.activity.currentAsset5.getDisplayName(this.activity.assetName) == null) ? (this.activity.assetName + " " + title) : (this.activity.currentAsset5.getDisplayName(this.activity.assetName) + " " + title);
        this.activity.subjectView.setText(subject);
        if (this.activity.playList.get(this.index).referer != null) {
            this.activity.urlPathView.setText(this.activity.playList.get(this.index).referer);
            this.activity.urlPathView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        final String url = (String)result.get("realUrl");
        Logger.log(this.activity.logTag, "loading real url: " + url);
        this.activity.videoView.setVideoURI(Uri.parse(url));
        // currentIndex3 changes only after the new URI is set.
        this.activity.currentIndex3 = this.index;
        // With a position of zero or less no seek is made, and the video opens at its start.
        if (this.activity.playedPosition > 0) {
            this.activity.videoView.seekTo(this.activity.playedPosition);
        }
        // The URI is loaded even while paused; start is only called when the playing flag is set.
        if (this.activity.playing) {
            this.activity.videoView.start();
        }
    }
}
