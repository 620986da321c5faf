/*
 * Shows a dialog asking the user to pick a source, laid out like the failure dialog. sources are
 * the list labels and sourceUrls the URLs at the same indexes used by SourceItemClickListener;
 * retryUrl is reloaded by the retry button, and back finishes the activity.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

final class SourceChooserDialogRunnable implements Runnable {
    final VideoPlayer4AliActivity activity;
    private final String[] sources;
    final String[] sourceUrls;
    final String retryUrl;

    SourceChooserDialogRunnable(VideoPlayer4AliActivity activity, String[] sources,
            String[] sourceUrls, String retryUrl) {
        this.activity = activity;
        this.sources = sources;
        this.sourceUrls = sourceUrls;
        this.retryUrl = retryUrl;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activityContext);
        builder.setTitle("请选择以下来源观看");
        builder.setItems(sources, new SourceItemClickListener(this))
            .setPositiveButton("重试", new SourceRetryClickListener(this))
            .setNegativeButton("返回", new SourceExitClickListener(this))
            .show();
    }
}
