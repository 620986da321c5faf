/*
 * Each instance serves exactly one player, chosen by its constructor: the news constructor leaves
 * mvActivity null and the MV constructor leaves activity null. onResult branches on that. It hands
 * the URL stored under realUrl to that player's video view and records which episode or segment is
 * now playing. A missing URL adds to the player's failure count instead.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

/**
 * Runs after PlayListLoader; starts the chosen episode, or counts a retry when no URL was
 * resolved. On the MV player it runs after MvUrlLoader and starts the chosen segment.
 */
final class RealUrlCallback extends AsyncCallback {
    final KSNews4SWActivity activity;
    final KSMVActivity mvActivity;
    /**
     * The index requested by the caller. The news branch clamps it to the episode list, while the
     * MV branch stores it as given in playIndex.
     */
    final int index;

    RealUrlCallback(KSNews4SWActivity paramKSNews4SWActivity, int paramInt) {
        this.activity = paramKSNews4SWActivity;
        this.mvActivity = null;
        this.index = paramInt;
    }

    RealUrlCallback(KSMVActivity mvActivity, int index) {
        this.activity = null;
        this.mvActivity = mvActivity;
        this.index = index;
    }

    @Override
    public final void onResult(Context paramContext, Map<String, Object> paramMap) {
        String realUrl = (String) paramMap.get("realUrl");
        if (mvActivity != null) {
            playMv(realUrl);
            return;
        }
        // A missing URL counts as a failure, as in MediaErrorListener. Once retryCount reaches
        // pageIndex the unplayable dialog is shown; otherwise the next item is tried, and
        // resolvingUrl stays set.
        if (realUrl == null) {
            activity.showMessage("当前节目无法播放...");
            this.activity.retryCount++;
            if (this.activity.pageIndex > 0
                    && this.activity.retryCount >= this.activity.pageIndex){
                this.activity.showUnplayableDialog();
            } else {
                this.activity.playNext();
            }
            return;
        }
        activity.resolvingUrl = false;
        String name = "";
        // Out-of-range indexes fall back to the first part. For example, index 2 with 3 episodes
        // plays part 2, while index 5 plays part 0.
        int part = index > 0 && index < activity.episodes.size() ? index : 0;
        // Only multi-part items get a prefix: the part's name followed by the total part count.
        if (activity.episodes.size() > 1){
            name = activity.episodes.get(part).name + "/共"
                    + activity.episodes.size()
                    + "节";
        }
        String assetName = activity.currentAsset == null ? null : activity.currentAsset.getTitle();
        // Without a title, the description is cut to its first 40 characters and followed by three
        // dots. A 100-character description therefore shows 40 characters and the dots.
        if (assetName == null || assetName.trim().length() == 0){
            String subtitle = activity.currentAsset == null ? null : activity.currentAsset.getDescription();
            subtitle = subtitle != null && subtitle.length() > 40?subtitle.substring(0, 40):subtitle;
            assetName = name + " " + subtitle;
            assetName += "...";
        } else {
            assetName = name
                    + (' ' + String.valueOf(activity.currentAsset) == null ? "" : assetName);
        }
        activity.subjectText.setText(Html.fromHtml(assetName));
        if(activity.episodes.get(part).subtitle != null)
            activity.urlText.setText(Html.fromHtml(activity.episodes.get(part).subtitle));
        Logger.debug("KSNews4SWActivity", "loading real url call back " + realUrl);
        // After the URI is set, the part index is recorded and a saved seekPosition is applied to
        // the new stream, or reset when there is none. The player only starts when playing is set.
        activity.videoView.setVideoURI(Uri.parse(realUrl));
        activity.currentEpisodeIndex = part;
        if(activity.seekPosition > 0)
            activity.videoView.seekTo(activity.seekPosition);
        else
            KSNews4SWActivity.resetSeekPosition(activity);
        if(activity.playing)
            activity.videoView.start();
    }

    /**
     * Handles the MV player the same way, counting failures in errorCount against retryCount. With
     * retryCount 0 the dialog is never shown and each failure moves on to the next item.
     */
    private void playMv(String realUrl) {
        if (realUrl == null) {
            mvActivity.errorCount++;
            if (mvActivity.retryCount > 0 && mvActivity.errorCount >= mvActivity.retryCount)
                mvActivity.showUnplayableDialog();
            else
                mvActivity.playNextItem();
            return;
        }
        Logger.debug("KSMVActivity", "loading real url call back " + realUrl);
        mvActivity.videoView.setVideoURI(Uri.parse(realUrl));
        mvActivity.playIndex = index;
        // A saved position is restored only if it lies within the new stream's duration.
        if (mvActivity.playedTime > 0 && mvActivity.playedTime <= mvActivity.videoView.getDuration())
            mvActivity.videoView.seekTo(mvActivity.playedTime);
        else
            mvActivity.playedTime = 0;
        if (mvActivity.autoPlay) {
            mvActivity.videoView.start();
            if (mvActivity.playHintView != null && mvActivity.currentItem != null)
                mvActivity.playHintView.setText("正在播放：" + mvActivity.currentItem.getName());
        }
    }
}
