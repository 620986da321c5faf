/*
 * UI-thread step posted by EpisodeUrlFetchTask with a URL that is already resolved. It updates the
 * subject and referer views, loads the URL into the video view, records the index and seeks to the
 * saved position. If playing is set, it also starts playback and switches the play button to its
 * pause image. It repeats EpisodePlayCallback's steps and adds the button image change.
 */
package com.allavel.videoplayer;

import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class ShowUrlReadyRunnable implements Runnable {
    final EpisodeUrlFetchTask owner;
    final String url;

    ShowUrlReadyRunnable(final EpisodeUrlFetchTask owner, final String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        String title = this.owner.activity.playList.get(this.owner.index).title + "/共" + this.owner.activity.playList.size() + "节";
		// A one-item list drops the "/共N节" suffix, which leaves the subject as the name followed
		// by a space.
		if (this.owner.activity.playList.size() <= 1) {
			title = "";
		}
        String subject = (this.owner.activity.currentAsset5 == null || this.owner.activity.currentAsset5.getDisplayName(this.owner.activity.assetName) == null) ? (this.owner.activity.assetName + " " + title) : (this.owner.activity.currentAsset5.getDisplayName(this.owner.activity.assetName) + " " + title);
        this.owner.activity.subjectView.setText(subject);
        if (this.owner.activity.playList.get(this.owner.index).referer != null) {
            this.owner.activity.urlPathView.setText(this.owner.activity.playList.get(this.owner.index).referer);
            this.owner.activity.urlPathView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        Logger.log(this.owner.activity.logTag, "loading real url: " + this.url);
        this.owner.activity.videoView.setVideoURI(Uri.parse(this.url));
        // As in EpisodePlayCallback, the index is recorded only after the new URI is set.
        this.owner.activity.currentIndex3 = this.owner.index;
        if (this.owner.activity.playedPosition > 0) {
            this.owner.activity.videoView.seekTo(this.owner.activity.playedPosition);
        }
        if (this.owner.activity.playing) {
            this.owner.activity.videoView.start();
            this.owner.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        }
    }
}
