/*
 * Background thread that, with no network, shows the network-problem message. Otherwise it posts a
 * LoadingStateUpdater to the UI thread and then requests the video URL for the current asset. The
 * URL is built by replacing {videoid} in ApiUrls.VIDEO_URL with the asset's id.
 */
package com.allavel.vodapp4tv;

import android.widget.TextView;

import com.allavel.common.HttpHelper;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.NetworkUtil;

final class VideoUrlLoader extends Thread {
    final ActivityRef holder;
    final TextView view;

    VideoUrlLoader(ActivityRef paramKSNews4SWActivity, TextView paramTextView) {
        this.holder = paramKSNews4SWActivity;
        this.view = paramTextView;
    }

    @Override
    public final void run() {
        // Any exception, such as a null current asset, is caught and ends the thread quietly.
        try {
            if (!NetworkUtil.isNetworkAvailable(this.holder.activity.getApplication())){
                this.holder.activity.showMessage(this.holder.activity.context
                        .getResources().getString(R.string.network_problem));
            } else {
                this.holder.activity.runOnUiThread(new LoadingStateUpdater(this));
                String param = ApiUrls.VIDEO_URL;
                String url = CommonUtil.replaceAllLiteral(param, "{videoid}",this.holder.activity.currentAsset.getId() + "");
                HttpHelper.getText(this.holder.activity.context, url);
            }
            return;
        } catch (Exception localException) {
        }
    }
}
