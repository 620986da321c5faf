/*
 * UI-thread step of RealUrlLoaderRunnable. Given the resolved URL, it sets the title and referer
 * link for the segment at index, loads the URL into the video view, records playIndex and seeks to
 * a positive saved time. It follows the same steps as EpisodeReadyCallback, except that autostart
 * also switches the play button to its pause image.
 */
package com.allavel.videoplayer;

import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class ShowPlayUrlRunnable implements Runnable {
    private final RealUrlLoaderRunnable task;
    private final String url;

    ShowPlayUrlRunnable(RealUrlLoaderRunnable task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        // Segment title 第1节 in a list of 2 gives "<name> 第1节/共2节"; a single-segment list gives
        // just "<name> ".
        String suffix = task.activity.playList.get(task.index).title + "/共"
            + task.activity.playList.size() + "节";
        suffix = task.activity.playList.size() > 1 ? suffix : "";
        String displayTitle = (task.activity.currentAsset2 != null
                && task.activity.currentAsset2.getDisplayName(task.activity.videoName) != null)
                ? task.activity.currentAsset2.getDisplayName(task.activity.videoName) + " " + suffix
                : task.activity.videoName + " " + suffix;
        task.activity.subjectText.setText(displayTitle);
        if (task.activity.playList.get(task.index).referer != null) {
            task.activity.urlPathText.setText(task.activity.playList.get(task.index).referer);
            task.activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        Logger.log(task.activity.logTag2, "loading real url: " + url);
        task.activity.videoView.setVideoURI(Uri.parse(url));
        task.activity.playIndex = task.index;
        if (task.activity.playedTime > 0) {
            task.activity.videoView.seekTo(task.activity.playedTime);
        }
        if (task.activity.autoHideEnabled) {
            task.activity.videoView.start();
            task.activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
        }
    }
}
