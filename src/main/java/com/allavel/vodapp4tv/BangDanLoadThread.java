/*
 * Loads the list of charts in the background. It sends code 3 to show loading, fills the package
 * name, partner string and app version into the list URL, then posts 0 with the FilmInfo list, or
 * -1 when the list is null or empty. Exceptions, such as a failed package lookup, are only
 * printed, and then no result is sent.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Message;

import com.allavel.common.model.FilmInfo;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.util.CommonUtil;

import java.util.List;

final class BangDanLoadThread extends Thread {

    BangDanLoadThread(BangDanActivity activity) {
        this.activity = activity;
        // The constructor always turns showLoading on, so run sends the loading message first.
        this.showLoading = true;
    }


    public final void run() {
        //从网络获取影片信息
        try {
            Message message;
            if (showLoading) {
                message = activity.handler.obtainMessage();
                message.what = 3;
                message.sendToTarget();
            }
            
            String request = TwoCodeData.filmListUrl;
            request = CommonUtil.replaceAllLiteral(request, "{packageName}", activity.context.getPackageName());
            request = CommonUtil.replaceAllLiteral(request, "{partner}", activity.context.getString(R.string.partner));
			// The version is versionName, a dot and versionCode: name 2.1 with code 15 gives
			// 2.1.15.
			request = CommonUtil.replaceAllLiteral(request, "{appVersion}", activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionName+"."+activity.context.getPackageManager().getPackageInfo(activity.context.getPackageName(), 0).versionCode);

            Context context = activity.context;
            List<FilmInfo> list = ContentApi.getFilmList(request);


            if (list != null && list.size() > 0) {
                Message messageSuccess = activity.handler.obtainMessage();
                messageSuccess.what = 0;
                messageSuccess.obj = list;
                messageSuccess.sendToTarget();
            } else {
                Message messageFail = activity.handler.obtainMessage();
                messageFail.what = -1;
                messageFail.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BangDanActivity activity;
    boolean showLoading;
}
