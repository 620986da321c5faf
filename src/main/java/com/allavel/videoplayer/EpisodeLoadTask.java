/*
 * Load step that fetches episode info for the activity's current source, rebuilds the play list
 * and titles from its URLs, and resolves the URL of the item at the given index. The resolved
 * address is returned under "realUrl", the key EpisodePlayCallback reads to start playback. It
 * writes currentEpisode, playList, titles and lastFetchTime on the activity directly.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

final class EpisodeLoadTask extends AsyncLoadTask {
    final VideoPlayerV4Activity activity;
    final int index;

    EpisodeLoadTask(final VideoPlayerV4Activity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final int load(final Context context) throws Exception {
        this.activity.currentEpisode = FlvInfoFetcher.fetchFlvInfo(this.activity.getApplication(), this.activity.currentSource);
        final ArrayList<String> playUrls = this.activity.currentEpisode.getUrls();
        // The referer is read from the old list's first item before the list is cleared, so every
        // rebuilt item carries it, and the list must not be empty here.
        final String referer = this.activity.playList.getFirst().referer;
        // With no URLs, the old play list, titles and lastFetchTime stay as they were, and the
        // index below is looked up in the old list.
        if (playUrls != null && playUrls.size() > 0) {
            this.activity.playList.clear();
            this.activity.lastFetchTime = System.currentTimeMillis();
            this.activity.titles = new CharSequence[playUrls.size()];
            for (int i = 0; i < playUrls.size(); ++i) {
                // Titles count from 1: index 0 becomes "第1节" and index 2 becomes "第3节".
                final String episodeTitle = "第" + (i + 1) + "节";
                final VideoPlayerV4Activity.PlayItem episode = this.activity.new PlayItem(episodeTitle, playUrls.get(i), referer);
                this.activity.playList.add(episode);
                this.activity.titles[i] = new String(episode.title);
            }
        }
        // The view change is posted with runOnUiThread, so it runs on the UI thread whatever
        // thread load runs on.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                final LinearLayout layout = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }
            }
        });
        String url = this.activity.playList.get(this.index).url;
        url = this.activity.resolveUrl(url, this.activity.currentEpisode);
        Logger.log(this.activity.logTag, "loading real url: " + url);
        this.putResult("realUrl", url);
        return 0;
    }
}
