/*
 * Receives the result of UrlResolveTask and starts playing one episode. A missing realUrl shows a
 * can't-play toast and moves on through playNext. Otherwise it builds the subject text from the
 * episode label plus the asset's title, or its shortened description when the title is blank. It
 * then sets the video URI, records currentEpisode, seeks to the saved position or resets it, and
 * starts the player only if the activity's playing flag is set.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

final class RealUrlCallback3 extends AsyncCallback {
    final WorldCup4SWActivity activity;
    final int index;

    RealUrlCallback3(WorldCup4SWActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onResult(Context context, Map<String, Object> resultMap) {
        String url = (String) resultMap.get("realUrl");
        if (url == null) {
            this.activity.showToast("当前节目无法播放...");
            this.activity.playNext();
        } else {
            this.activity.firstLoad = false;
            String description = "";
            // With several episodes the text starts with the episode name and total, e.g.
            // "第2节/共3节" for index 1 of 3; a single episode adds no prefix.
            if (this.activity.episodes.size() > 1) {
                description = this.activity.episodes.get(index).name
                        + "/共"
                        + this.activity.episodes.size()
                        + "节";
            }

            String assetSummary = this.activity.currentAsset.getTitle();
            if ((assetSummary == null) || (assetSummary.trim().length() == 0)) {
                if (this.activity.currentAsset != null) {
                    assetSummary = this.activity.currentAsset.getDescription();
                    // Descriptions longer than 40 characters are cut to their first 40 before
                    // "..." is appended.
                    if ((assetSummary != null)
                            && (assetSummary.length() > 40))
                        assetSummary = assetSummary.substring(0, 40);
                    description = description + " " + assetSummary + "...";
                }
            } else {
                if (" " + this.activity.currentAsset == null)
                    assetSummary = "";
                description = description + assetSummary;
            }
            this.activity.subjectView.setText(Html.fromHtml(description));
            if (this.activity.episodes.get(index).description != null)
                this.activity.urlView.setText(Html
                        .fromHtml(this.activity.episodes.get(index).description));
            Logger.debug("WorldCup4SWActivity", "loading real url call back "
                    + url);
            // The new source is set before seekTo so that the seek applies to this episode.
            this.activity.videoView.setVideoURI(Uri.parse(url));
            this.activity.currentEpisode = this.index;
            // A positive seekPosition resumes from there; zero or a negative value resets it
            // through resetSeekPosition instead.
            if (this.activity.seekPosition > 0)
                this.activity.videoView.seekTo(this.activity.seekPosition);
            else
                WorldCup4SWActivity.resetSeekPosition(activity);
            if (this.activity.playing)
                this.activity.videoView.start();
        }
    }
}
