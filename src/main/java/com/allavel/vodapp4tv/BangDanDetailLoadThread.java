/*
 * Fetches one page of a chart's assets off the UI thread and posts the outcome to the activity's
 * handler. It announces 3 for a refresh or 7 for load-more, then fills the filmid into the URL
 * template and offsets start by the adapter size when loading more. It then sends 0 (refresh) or 1
 * (more) with the list, or -1 when the list is null or empty. An exception is only printed, and
 * then no result message is sent.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Message;

import com.allavel.common.model.FilmAssetInfo;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.util.CommonUtil;

import java.util.List;

final class BangDanDetailLoadThread extends Thread {

    BangDanDetailLoadThread(BangDanDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }


    public final void run() {
        try {
            if (refresh) {
                Message message = activity.handler.obtainMessage();
                message.what = 3;
                message.sendToTarget();
            } else {
                Message msg = activity.handler.obtainMessage();
                msg.what = 7;
                msg.sendToTarget();
            }

            String request = TwoCodeData.filmAssetsUrl;
            request = CommonUtil.replaceAllLiteral(request, "{filmid}",
                    activity.filmId);
            // With 30 items already loaded, start=0 becomes start=30; a refresh keeps start=0
            // because the handler clears the adapter first.
            int start = activity.assetAdapter.getCount();
            if (start != 0 && !refresh) {
                request = CommonUtil.replaceAllLiteral(request, "start=0",
                        (new StringBuilder("start=")).append(start).toString());
            }
            Context context = activity.context;
            List<FilmAssetInfo> list = ContentApi.getFilmAssets(request);

            // An empty page is reported as -1, the same as a failed request.
            if (list != null && list.size() > 0) {
                Message sucMsg = activity.handler.obtainMessage();
                if (refresh) {
                    sucMsg.what = 0;
                } else {
                    sucMsg.what = 1;
                }
                sucMsg.obj = list;
                sucMsg.sendToTarget();
            } else {
                Message failMsg = activity.handler.obtainMessage();
                failMsg.what = -1;
                failMsg.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BangDanDetailActivity activity;
    boolean refresh;
}
