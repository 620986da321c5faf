/*
 * Reports a play of the activity's asset when its async step completes. It sends the same request
 * as the download report, but with event type "1", and ignores the params map.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.vodapp4tv.R;

import java.util.Map;

/**
 * 后台统计上报
 * 
 * 类型：1.播放 2.下载
 */
final class ReportPlayEvent extends com.allavel.common.async.AsyncCallback {
    final AssetInfoBaseActivity activity;
    
    ReportPlayEvent(AssetInfoBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(Context context, Map<String, Object> params) {
        com.allavel.common.util.AssetRequestSender.sendRequest(activity.asset.getType(),
                activity.asset.getId(), "android",
                activity.getString(R.string.appcode), "1", context);
    }
}
