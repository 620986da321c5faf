/*
 * Asynchronous load that refetches the FLV play info for currentSource, rebuilds playList and
 * labels from its URLs, and resolves the URL of the segment at index. The resolved URL is returned
 * under realUrl, the same key EpisodeReadyCallback reads.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.widget.LinearLayout;

import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.videoplayer.VideoPlayer4AliActivity.StreamSegment;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

final class LoadEpisodeListTask extends AsyncLoadTask {
    private final VideoPlayer4AliActivity activity;
    private final int index;

    LoadEpisodeListTask(VideoPlayer4AliActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public int load(Context context) throws Exception {
        activity.currentPlayInfo = FlvInfoFetcher.fetchFlvInfo(activity.getApplication(), activity.currentSource);
        ArrayList<String> urls = activity.currentPlayInfo.getUrls();
        // Read before the list is cleared, so every rebuilt segment keeps the old first segment's
        // referer.
        String referer = activity.playList.getFirst().referer;
        // A null or empty URL list leaves the old playList and labels in place, and index is then
        // looked up in the old list.
        if (urls != null && urls.size() > 0) {
            activity.playList.clear();
            activity.lastRequestTime = System.currentTimeMillis();
            activity.labels = new CharSequence[urls.size()];
            for (int i = 0; i < urls.size(); i++) {
                String label = "第" + (i + 1) + "节";
                StreamSegment segment = activity.new StreamSegment(label, urls.get(i), referer);
                activity.playList.add(segment);
                activity.labels[i] = new String(segment.title);
            }
        }
        // Posted through runOnUiThread because Android views may only be touched on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                LinearLayout loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(0);
                }
            }
        });
        String url = activity.playList.get(index).url;
        String realUrl = activity.resolveRedirectUrl(url, activity.currentPlayInfo);
        Logger.log(activity.logTag2, "loading real url: " + realUrl);
        putResult("realUrl", realUrl);
        // The resolved URL travels only through putResult; the return value is always 0.
        return 0;
    }
}
