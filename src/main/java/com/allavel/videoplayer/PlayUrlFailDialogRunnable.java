/*
 * Shows the dialog used when no play URL could be obtained: a list of source names plus retry and
 * back buttons. sources supplies the visible labels and sourceUrls the URLs at the same indexes,
 * which FailItemClickListener loads; retryUrl is what the retry button reloads.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

final class PlayUrlFailDialogRunnable implements Runnable {
    final VideoPlayer4AliActivity activity;
    private final String[] sources;
    final String[] sourceUrls;
    final String retryUrl;

    PlayUrlFailDialogRunnable(VideoPlayer4AliActivity activity, String[] sources,
            String[] sourceUrls, String retryUrl) {
        this.activity = activity;
        this.sources = sources;
        this.sourceUrls = sourceUrls;
        this.retryUrl = retryUrl;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activityContext);
        builder.setTitle("暂时无法获取播放地址，请尝试选择其他来源");
        builder.setItems(sources, new FailItemClickListener(this))
            .setPositiveButton("重试", new FailRetryClickListener(this))
            .setNegativeButton("返回", new FailExitClickListener(this))
            .show();
    }
}
