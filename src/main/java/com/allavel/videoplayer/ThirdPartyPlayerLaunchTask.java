/*
 * Prepares ThirdPartyVideoPlayerActivity's section list and hands the current section to an
 * external player through an ACTION_VIEW intent. Settings come from the launching intent or,
 * without one, from savedState, where the index moves one section ahead. When no urls were given,
 * fetchPlayInfo resolves them from the asset item and resource code, and the referer is taken from
 * currentSource. The item is then saved as the asset's last played entry along with its resource
 * code. Failures resolving the URL or starting the player are posted to the handler as messages 0
 * and 5.
 */
package com.allavel.videoplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.allavel.common.AppException;
import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetItem;
import com.allavel.vodapp4tv.R;

final class ThirdPartyPlayerLaunchTask implements Runnable {
    final ThirdPartyVideoPlayerActivity activity;
    final AssetItem assetItemOverride;
    final String resourceCodeOverride;

    ThirdPartyPlayerLaunchTask(ThirdPartyVideoPlayerActivity activity, String resourceCodeOverride) {
        this.activity = activity;
        // With this constructor the item override is null, so the intent's assetItem is the one
        // used.
        this.assetItemOverride = null;
        this.resourceCodeOverride = resourceCodeOverride;
    }

    @Override
    public final void run() {
        if (this.activity.getRequestedOrientation() != 0) {
            this.activity.setRequestedOrientation(0);
        }

        Intent intent = this.activity.getIntent();
        if (this.activity.getIntent() != null) {
            this.activity.urls = this.activity.getIntent().getStringArrayListExtra("urls");
            this.activity.isRealFilePath = this.activity.getIntent().getIntExtra("isRealfilepath", 0);
            this.activity.currentIndex = this.activity.getIntent().getIntExtra("currPlayUrlIndex", 0);
            this.activity.validDuration = this.activity.getIntent().getIntExtra("valid", -1);
            this.activity.videoType = this.activity.getIntent().getIntExtra("videoType", 1);
            this.activity.referer = this.activity.getIntent().getStringExtra("referer");
            this.activity.validStartTime = System.currentTimeMillis();
            this.activity.taskDownloadDir = this.activity.getIntent().getStringExtra("taskDownloadDir");
            this.activity.resourceCode = intent.getStringExtra("resourceCode");
        } else if (this.activity.savedState != null) {
            // Restoring from saved state moves on to the next section: index 2 of 5 urls becomes
            // 3, while the last index, 4, calls finish instead.
            this.activity.urls = this.activity.savedState.getStringArrayList("urls");
            this.activity.isRealFilePath = this.activity.savedState.getInt("isRealfilepath", 0);
            this.activity.currentIndex = this.activity.savedState.getInt("currPlayUrlIndex", 0);
            this.activity.validDuration = this.activity.savedState.getInt("valid", -1);
            this.activity.videoType = this.activity.savedState.getInt("videoType", 1);
            this.activity.referer = this.activity.savedState.getString("referer");
            this.activity.validStartTime = this.activity.savedState.getLong("validStartTime");
            this.activity.taskDownloadDir = this.activity.savedState.getString("taskDownloadDir");
            this.activity.assetItem = (AssetItem) this.activity.savedState.getSerializable("assetItem");
            this.activity.resourceCode = this.activity.savedState.getString("resourceCode");
            if (this.activity.currentIndex < this.activity.urls.size() - 1) {
                ++this.activity.currentIndex;
            } else {
                this.activity.finish();
            }
        } else {
            this.activity.finish();
        }

        // Both fields are set again on every path, so the intent's assetItem replaces any item
        // restored from savedState.
        this.activity.validStartTime = System.currentTimeMillis();
        this.activity.assetItem = (AssetItem) intent.getSerializableExtra("assetItem");
        if (this.assetItemOverride != null) {
            this.activity.assetItem = this.assetItemOverride;
        }

        // resourceCode priority: the intent or saved state, else the preference saved for this
        // asset id; a non-blank constructor argument overrides both.
        if (this.activity.resourceCode == null) {
            this.activity.resourceCode = AppSettings.getAppPreference(this.activity.getApplication(), this.activity.getString(R.string.setting_priority_resourcecode), "" + this.activity.assetItem.getAssetId());
        }

        if (this.resourceCodeOverride != null && this.resourceCodeOverride.trim().length() > 0) {
            this.activity.resourceCode = this.resourceCodeOverride;
        }

        // Only a missing or empty url list triggers the lookup; an AppException or a null result
        // ends the task without posting any message.
        if (this.activity.urls == null || this.activity.urls.size() == 0) {
            try {
                this.activity.playInfo = this.activity.fetchPlayInfo(this.activity.assetItem.getAssetType(), this.activity.assetItem.getAssetId(), this.activity.assetItem.getItemId(), this.activity.resourceCode);
            } catch (AppException e) {
                this.activity.playInfo = null;
                return;
            }

            if (this.activity.playInfo == null) {
                this.activity.playInfo = null;
                return;
            }

            this.activity.referer = this.activity.currentSource.getUrl();
            this.activity.urls = this.activity.playInfo.getUrls();
        }

        Logger.log(this.activity.logTag, "urls: " + this.activity.urls);
        // Stored as "itemId,showtime" for asset type 12 and "itemId,idx" otherwise, the format
        // AssetListHandler parses by its part before the comma.
        if (this.activity.assetItem.getAssetType() == 12) {
            AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(this.activity.assetItem.getAssetId()), this.activity.assetItem.getItemId() + "," + this.activity.assetItem.getShowtime());
        } else {
            AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(this.activity.assetItem.getAssetId()), this.activity.assetItem.getItemId() + "," + this.activity.assetItem.getIdx());
        }

        // Saving the resource code lets a later launch without the extra reuse it through the
        // preference lookup above.
        AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.setting_priority_resourcecode), "" + this.activity.assetItem.getAssetId(), this.activity.resourceCode);
        Intent playIntent = new Intent();

        Message message;
        try {
            // A URL that fails to resolve posts message 0, the network-problem code in
            // ThirdPartyPlayerHandler; the launch below is still attempted.
            String urlString = this.activity.resolveRedirectUrl((String) this.activity.urls.get(this.activity.currentIndex));
            playIntent.setDataAndType(Uri.parse(urlString), "video/*");
        } catch (Exception e) {
            message = Message.obtain(this.activity.handler);
            message.what = 0;
            message.sendToTarget();
        }

        try {
            // If no activity can handle the view intent, for example when no video app is
            // installed, message 5 reports the missing player.
            playIntent.setAction("android.intent.action.VIEW");
            this.activity.startActivityForResult(playIntent, 0);
        } catch (Exception e) {
            message = Message.obtain(this.activity.handler);
            message.what = 5;
            message.sendToTarget();
        }

    }
}
