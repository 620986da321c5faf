/*
 * Background load step that turns a page URL into playable stream URLs. It picks an invocation
 * type from the site name and the helper's config, then fetches the stream list. It replaces the
 * activity's episodes with one Episode per stream and stores the chosen episode's URL under
 * "realUrl", the key RealUrlCallback3 reads. When the fetch throws AppException or returns no
 * streams, no result is stored and the episode list is left as it was.
 */
package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.SystemConfigList;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.CommonUtil;

import java.util.ArrayList;

final class UrlResolveTask extends AsyncLoadTask {
    final WorldCup4SWActivity activity;
    final int index;
    final String url;

    UrlResolveTask(WorldCup4SWActivity activity, String url, int index) {
        this.activity = activity;
        this.url = url;
        this.index = index;
    }

    @Override
    public final int load(Context context) throws Exception {
        String site = null;
        // Errors while reading the site name are ignored; a null site goes on to the config
        // checks.
        try {
            site = CommonUtil.getSiteName(this.url.trim());
        } catch (Exception e) {
        }
        Logger.debug("WorldCup4SWActivity", "domain----" + site);

        // Type 4 is used for the one named site, otherwise 1 or 0 by the config's primary or
        // secondary match; 1 also stays when there is no helper or no config.
        int invokeType = 1;
        if ((site != null) && (site.equals("youku"))) {
            invokeType = 4;
        } else if (activity.bgHelper != null) {
            SystemConfigList cl = activity.bgHelper.getConfig();
            if (cl != null) {
                if (cl.matchesPrimary(this.url.trim())) {
                    invokeType = 1;
                } else if (cl.matchesSecondary(this.url.trim())) {
                    invokeType = 0;
                } else {
                    invokeType = 1;
                }
            }

        }
        ArrayList<String> list = null;
        try {
            list = FlvInfoFetcher.fetchFlvUrls(this.url,
                    activity.getApplication(), invokeType);
        } catch (AppException e) {
            e.printStackTrace();
            return 0;
        }
        if ((list != null) && (list.size() > 0)) {
            // Episodes are replaced only when streams came back, so a failed or empty fetch keeps
            // the previous list.
            activity.episodes.clear();
            for (int i = 0; i < list.size(); i++) {
                String floatUrl = (String) list.get(i);
                // Names count from 1: three streams give 第1节, 第2节 and 第3节.
                String name = "第" + (i + 1) + "节";
                WorldCup4SWActivity.Episode episode = activity.new Episode(
                        name, floatUrl, this.url);
                activity.episodes.add(episode);
            }

            // 指定的分节超出范围时从第一节开始
            int i = this.index;
            // Index 0, negative values and values past the end all pick the first episode; e.g.
            // index 5 with 3 episodes plays episode 0.
            if ((i <= 0) || (i >= activity.episodes.size())) {
                i = 0;
            }
            String url = (String) activity.episodes.get(i).url;
            Logger.debug("WorldCup4SWActivity", "playList.size()---"
                    + activity.episodes.size());

            super.putResult("realUrl", url);
        }

        // Returns 0 on every path; success shows only through the stored result.
        return 0;
    }
}
