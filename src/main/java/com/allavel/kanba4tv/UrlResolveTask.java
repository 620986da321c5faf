/*
 * Resolves an item's page URL into playable stream URLs in the background and stores them as the
 * activity's part list. It picks a mode for FlvInfoFetcher from the site name and the background
 * helper's config. It then replaces activity.sources with one Episode per returned URL and puts
 * the requested part's URL under "realUrl". A fetch failure or empty result leaves sources
 * unchanged and puts no result.
 */
package com.allavel.kanba4tv;

import android.content.Context;

import com.allavel.common.AppException;
import com.allavel.common.SystemConfigList;
import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.CommonUtil;

import java.util.ArrayList;

final class UrlResolveTask extends AsyncLoadTask {
    final KanbaNew4SWActivity activity;
    final String url;
    final int index;

    UrlResolveTask(KanbaNew4SWActivity activity, String url, int index) {
        this.activity = activity;
        this.url = url;
        this.index = index;
    }

    @Override
    public final int load(Context context) throws Exception {
        String referrerUrl = null;
        try {
            // If the site name cannot be read, it stays null and the mode comes from the config
            // instead.
            referrerUrl = CommonUtil.getSiteName(this.url.trim());
        } catch (Exception e) {
            // the site stays unknown
        }
        Logger.debug("KanbaNew4SWActivity", "domain----" + referrerUrl);
        // The mode stays 1 without a helper or config, on a primary match, or when neither check
        // matches; it is 0 only on a secondary match and 4 for a "youku" site name.
        int i = 1;
        if ((referrerUrl != null) && (referrerUrl.equals("youku"))) {
            i = 4;
        } else if (this.activity.backgroundHelper != null) {
            SystemConfigList cl = this.activity.backgroundHelper.getConfig();
            if (cl != null) {
                if (cl.matchesPrimary(this.url.trim()))
                    i = 1;
                else if (cl.matchesSecondary(this.url.trim()))
                    i = 0;
                else {
                    i = 1;
                }
            }
        }

        ArrayList<String> lives = null;
        try {
            lives = FlvInfoFetcher.fetchFlvUrls(this.url,
                        this.activity.getApplication(), i);
        } catch (AppException e) {
            e.printStackTrace();
            return 0;
        }

        if ((lives != null) && (lives.size() > 0)) {
            this.activity.sources.clear();
            for (int i2 = 0; i2 < lives.size(); i2++) {
                // Parts are titled "第N节" (part N), counting from 1.
                String str = "第" + (i2 + 1) + "节";
                KanbaNew4SWActivity.Episode ep = this.activity.new Episode(str, lives
                    .get(i2), this.url);
                this.activity.sources.add(ep);
            }
            // pick the requested part, falling back to the first one
            int li = this.index;
            // Example: with 3 parts, index 3, 0 or -1 gives part 0, and index 2 gives the third
            // part.
            if ((li <= 0) || (li >= this.activity.sources.size()))
                li = 0;
            String realUrl = this.activity.sources.get(li).url;
            Logger.debug("KanbaNew4SWActivity", "playList.size()---" + this.activity.sources.size());
            putResult("realUrl", realUrl);
        }
        // 0 is returned on every path, so success shows only in whether "realUrl" was put.
        return 0;
    }
}
