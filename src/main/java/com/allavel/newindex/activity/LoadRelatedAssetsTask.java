/*
 * Fetches assets related to one asset and reports them through the activity's handler. Message
 * code 1 carries the non-empty list in obj, and code 3 signals a null or empty result.
 */
package com.allavel.newindex.activity;

import android.os.Message;

import com.allavel.vodapp4tv.ApiUrls;

import java.util.List;

/**
 * 
 *加载相关剧集。
 */
final class LoadRelatedAssetsTask implements Runnable {
    final AssetInfoBaseActivity activity;
    final long assetId;
    final int assetType;
    
    LoadRelatedAssetsTask(final AssetInfoBaseActivity activity, final long assetId,
            final int assetType) {
        this.activity = activity;
        this.assetId = assetId;
        this.assetType = assetType;
    }
    
    @Override
    public void run() {
        // The message is bound to the activity's handler before the network call; each run sends
        // exactly one message.
        Message m = Message.obtain(this.activity.handler);
        // 相关剧集策略接口
        @SuppressWarnings("unused")
        String strategyUrl = com.allavel.common.util.CommonUtil
                .replaceAllLiteral(ApiUrls.RELATED_ASSETS_URL, "{assetid}",
                        (new StringBuilder()).append(assetId).toString());
        // Example: id 42 and type 3 replace "{assetid}" with "42" and "{assettype}" with "3" in
        // the template.
        strategyUrl = com.allavel.common.util.CommonUtil.replaceAllLiteral(strategyUrl, "{assettype}",
                (new StringBuilder()).append(assetType).toString());
        // The list comes from ContentApi using the same type and id.
        List<com.allavel.common.model.AssetInfo> relationAssets = com.allavel.common.epg.ContentApi.getRelatedAssets(
                activity.getApplication(), assetType, assetId);

        if (relationAssets == null || (relationAssets != null && relationAssets.size() == 0)) {
            m.what = 3;
        } else {
            m.what = 1;
            m.obj = relationAssets;
        }
        m.sendToTarget();
    }
    
}
