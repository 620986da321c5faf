/*
 * Completion callback for an asynchronous segment load. It titles the screen, shows the segment's
 * referer as a clickable link, and points the video view at the URL found under realUrl in the
 * result map. It then records index as playIndex, seeks to any saved time and starts playback when
 * autoHideEnabled is set.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class EpisodeReadyCallback extends AsyncCallback {
    private final VideoPlayer4AliActivity activity;
    private final int index;

    EpisodeReadyCallback(VideoPlayer4AliActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResult(Context context, Map<String, Object> result) {
        Logger.log(activity.logTag2, "loading " + activity.playList.get(index).url);
        // For segment title 第2节 in a list of 3 this gives "第2节/共3节"; a single-segment list drops
        // the suffix entirely.
        String suffix = activity.playList.get(index).title + "/共" + activity.playList.size() + "节";
        suffix = activity.playList.size() > 1 ? suffix : "";
        // The asset's display name is preferred; videoName is used when there is no asset or
        // getDisplayName returns null.
        String displayTitle = (activity.currentAsset2 != null
                && activity.currentAsset2.getDisplayName(activity.videoName) != null)
                ? activity.currentAsset2.getDisplayName(activity.videoName) + " " + suffix
                : activity.videoName + " " + suffix;
        activity.subjectText.setText(displayTitle);
        if (activity.playList.get(index).referer != null) {
            activity.urlPathText.setText(activity.playList.get(index).referer);
            activity.urlPathText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        String realUrl = (String) result.get("realUrl");
        Logger.log(activity.logTag2, "loading real url: " + realUrl);
        activity.videoView.setVideoURI(Uri.parse(realUrl));
        activity.playIndex = index;
        // Only a positive playedTime seeks; 0 or the -1 "nothing saved" value plays from the
        // start.
        if (activity.playedTime > 0) {
            activity.videoView.seekTo(activity.playedTime);
        }
        if (activity.autoHideEnabled) {
            activity.videoView.start();
        }
    }
}
