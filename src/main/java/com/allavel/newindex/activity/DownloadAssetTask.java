/*
 * Queues a download of one episode. It resolves the episode's playlist through the activity and,
 * if at least one URL comes back, builds a DownloadTask from the item and the activity's asset and
 * hands it to the activity's download service. Failures are reported to the user through
 * AssetInfoBaseActivity.sendTextMessage. An empty playlist gives the parse-failure string, and a
 * missing service or referer page gives a short diagnostic. The return value is 0 on every path.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.vodapp4tv.R;

/**
 * 
 * 下载剧集
 *
 */
final class DownloadAssetTask extends com.allavel.common.async.AsyncLoadTask {
    final AssetInfoBaseActivity activity;
    final com.allavel.common.model.AssetItem item;
    final String resourceCode;
    
    DownloadAssetTask(final AssetInfoBaseActivity activity,
            final com.allavel.common.model.AssetItem item, final String resourceCode) {
        this.activity = activity;
        this.item = item;
        this.resourceCode = resourceCode;
    }
    
    @Override
    public int load(final Context context) throws Exception {
        // The item's asset type, asset id and item id plus the resource code select the playlist;
        // a null result, a null URL list or an empty list all fall to the parse-failure branch.
        com.allavel.common.model.VideoInfo videoInfo = this.activity.queryPlaylist(item.getAssetType()/* assetType */,
                item.getAssetId()/* assetId */, item.getItemId()/* itemId */,
                resourceCode);
        if (videoInfo != null
                && videoInfo.getUrls() != null
                && videoInfo.getUrls().size() > 0) {
            String title = item.getDisplayName(this.activity.getAsset().getName());
            int idx = this.item.getIdx();
            // The referer is the activity's current item URL, not this item's own, and a null
            // value blocks the download.
            String referer = this.activity.currentItem.getUrl();
            // A null showtime is stored as an empty string.
            String showtime = com.allavel.common.util.StringUtil.valueOrDefault(this.item.getShowtime(), "");
            long assetId = activity.asset.getId();
            int assetType = com.allavel.common.util.StringUtil.toInt((Integer) activity.asset.getType(), 0);
            String assetName = activity.asset.getAssetName();
            if (null != this.activity.downloadService && null != referer) {
                // The service's task list is loaded before the new task is started.
                this.activity.downloadService.loadTasks();
                com.allavel.common.model.DownloadTask downloadTask = new com.allavel.common.model.DownloadTask();
                downloadTask.setVideoName(title);
                downloadTask.setIdx(idx);
                downloadTask.setRefererPage(referer);
                downloadTask.setFileType(videoInfo.getFileType());
                downloadTask.setShowtime(showtime);
                downloadTask.setAssetId(assetId);
                downloadTask.setAssetType(assetType);
                downloadTask.setAssetName(assetName);
                this.activity.downloadService.startTask(downloadTask);
            } else {
                // The service is checked first, so when both the service and the referer are
                // missing only the service message is shown.
                if (this.activity.downloadService == null) {
                    com.allavel.common.Logger.debug(this.activity.TAG, "cannot handle intent: downloadService is null.");
                    AssetInfoBaseActivity.sendTextMessage(this.activity, "downloadService is null.");
                } else {
                    com.allavel.common.Logger.debug(this.activity.TAG, "cannot handle intent: refererPage is null.");
                    AssetInfoBaseActivity.sendTextMessage(this.activity, "refererPage is null.");
                }
            }
        } else {
            AssetInfoBaseActivity.sendTextMessage(this.activity, activity.getString(R.string.flvcat_exception_parsefail));
        }
        return 0;
    }
    
}
