/*
 * Reports a download of the activity's asset when its async step finishes, calling
 * AssetRequestSender with the asset type and id, "android", the app code and event type "2". The
 * result map is not read.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.vodapp4tv.R;

import java.util.Map;

final class ReportDownloadEvent extends com.allavel.common.async.AsyncCallback {
    final AssetInfoBaseActivity activity;
    
    ReportDownloadEvent(AssetInfoBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(Context context, Map<String, Object> params) {
        com.allavel.common.util.AssetRequestSender.sendRequest(activity.asset.getType(),
                activity.asset.getId(), "android",
                activity.getString(R.string.appcode), "2", context);
    }
}
