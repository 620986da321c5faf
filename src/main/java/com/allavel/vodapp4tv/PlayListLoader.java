/*
 * Resolves a page URL into its playable stream URLs on the async loader. It picks a network type
 * from the site and the shared config, then fetches the URL list. It rebuilds the activity's
 * episode list with one numbered entry per URL and stores the chosen entry's URL under realUrl,
 * the key RealUrlCallback reads. When the fetch fails or returns nothing, the episode list is left
 * as it was and no URL is stored.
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

final class PlayListLoader extends AsyncLoadTask {
    final KSNews4SWActivity activity;
    final String url;
    final int startIndex;

    PlayListLoader(KSNews4SWActivity paramKSNews4SWActivity, String paramString, int startIndex) {
        this.activity = paramKSNews4SWActivity;
        this.url = paramString;
        this.startIndex = startIndex;
    }

    @Override
    public final int load(Context paramContext) throws Exception {
        // A failed site-name lookup is ignored and leaves siteName null, which falls through to
        // the config check.
        String siteName = null;
        try{
            siteName = CommonUtil.getSiteName(url.trim());
        }catch(Exception e){
        }
        Logger.debug("KSNews4SWActivity", "domain----"+siteName);

        // Worked cases: a youku page gives 4, and a URL matching the primary list gives 1. One
        // matching only the secondary list gives 0, and anything else, or no config, stays 1.
        int netType = 1;
        if (siteName != null && siteName.equals("youku")) {
            netType = 4;
        }else if(this.activity.backgroundHolder != null){
            SystemConfigList localChannelList = activity.backgroundHolder.getConfig();
            if (localChannelList != null) {
                int isUnicomChannelList = localChannelList.matchesPrimary(url.trim())? 1 : 0;
                if(isUnicomChannelList == 1){
                    netType = 1;
                }else{
                    netType = localChannelList.matchesSecondary(url.trim())?0:1;
                }
            }
        }

        ArrayList<String> playList;
        try {
            playList = FlvInfoFetcher.fetchFlvUrls(this.url, this.activity.getApplication(), netType);
        } catch (AppException e) {
            e.printStackTrace();
            return 0;
        }
        if (null == playList || playList.size() <= 0) {
            return 0;
        }
        // The list is cleared only after a non-empty fetch, so a failed fetch keeps the previous
        // episodes.
        activity.episodes.clear();
        for(int i = 0; i < playList.size(); i++) {
            String name = "第" + (i + 1) + "节";
            KSNews4SWActivity.Episode episode = activity.new Episode(name,
                    playList.get(i), this.url);
            activity.episodes.add(episode);
        }
        // Out-of-range start indexes fall back to the first episode. With 3 episodes, startIndex 2
        // is kept while 3 or -1 gives 0.
        int bestIndex = startIndex;
        if(startIndex > 0 && startIndex < activity.episodes.size()) {
            bestIndex = startIndex;
        } else {
            bestIndex = 0;
        }
        String realUrl = activity.episodes.get(bestIndex).url;
        Logger.debug("KSNews4SWActivity", "playList.size()---"+activity.episodes.size());
        putResult("realUrl", realUrl);
        return 0;
    }
}
