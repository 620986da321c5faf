/*
 * Starts the video player for one episode as the load step of an async task. It picks the V4
 * player unless the third-party player setting is on, in which case the SW player is used. It
 * passes the asset and item data as intent extras: ids, index, showtime, resource code, the item
 * itself, the total count, the finished flag and the breakpoint value.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.content.Intent;

import com.allavel.videoplayer.VideoPlayerSWActivity;
import com.allavel.videoplayer.VideoPlayerV4Activity;

/**
 * 
 *播放剧集
 */
final class PlayAssetTask extends com.allavel.common.async.AsyncLoadTask {
    final AssetInfoBaseActivity activity;
    final com.allavel.common.model.AssetItem item;
    final String resourceCode;
    final int breakPoint;
    
    PlayAssetTask(final AssetInfoBaseActivity activity, final com.allavel.common.model.AssetItem item,
            final String resourceCode, final int breakPoint) {
        this.activity = activity;
        this.item = item;
        this.resourceCode = resourceCode;
        this.breakPoint = breakPoint;
    }
    
    @Override
    public int load(Context context) throws Exception {
        long assetId = activity.asset.getId();
        // The type goes through StringUtil.toInt with default 0 before it is put as an int extra.
        int assetType = com.allavel.common.util.StringUtil.toInt((Integer) activity.asset.getType(), 0);
        long itemId = this.item.getItemId();
        // The index is widened to long, so "idx" is sent as a long extra.
        long idx = this.item.getIdx();
        String assetName = this.activity.getAsset().getName();
        String showtime = this.item.getShowtime();
        Intent intent = new Intent();
        // 外部播放器
        if (!com.allavel.common.AppSettings
                .isThirdPartyPlayerEnabled(this.activity.getApplication())) {
            intent.setClass(context, VideoPlayerV4Activity.class);
        } else {
            intent.setClass(context, VideoPlayerSWActivity.class);
        }

        intent.putExtra("assetName", assetName);
        intent.putExtra("smallphoto", activity.getAsset().getSmallPhoto());
        intent.putExtra("assetId", assetId);
        intent.putExtra("assetType", assetType);
        intent.putExtra("itemId", itemId);
        intent.putExtra("idx", idx);
        intent.putExtra("showtime", showtime);
        intent.putExtra("isOnline", true);
        intent.putExtra("resourceCode", resourceCode);
        intent.putExtra("assetItem", item);
        intent.putExtra("assetTotal", activity.getAsset().getTotal());

        // For type 10 the "needAutoPlayNext" extra is absent, not false.
        if (10 != activity.getAsset().getType()) { // 单剧不自动播放下一集
            intent.putExtra("needAutoPlayNext", true);
        }
        // breakPoint is passed unchanged as an int.
        intent.putExtra("isShowBreakPointPlayDialog", breakPoint);
        intent.putExtra("isFinish", activity.getAsset().getFinished());

        // The result of the task is always 0; the player launch is its only effect.
        activity.startActivity(intent);
        return 0;
    }
    
}
