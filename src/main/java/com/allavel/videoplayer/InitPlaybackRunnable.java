/*
 * Prepares a playback session from the launching intent. It clears error state, forces landscape,
 * copies intent extras into activity fields and works out the stream URLs: from the urls extra,
 * else from loadPlayInfo for the current asset, else from the intent's data URI. It then rebuilds
 * playList and labels and saves the last played item and resource code per asset id. Finally it
 * starts from segment 0 or posts BreakpointResumeDialogRunnable when saved progress is usable; all
 * view work is posted through runOnUiThread.
 */
package com.allavel.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import com.allavel.common.AppException;
import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.VideoInfo;
import com.allavel.videoplayer.VideoPlayer4AliActivity.StreamSegment;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

final class InitPlaybackRunnable implements Runnable {
    /**
     * Package-visible so the posted UI runnables and the resume dialog's listeners can reach the
     * activity through this task.
     */
    final VideoPlayer4AliActivity activity;
    private final AssetItem assetItem;
    private final String url;
    /**
     * When false, saved progress is ignored and playback starts from segment 0.
     */
    private final boolean resume;

    InitPlaybackRunnable(VideoPlayer4AliActivity activity, AssetItem assetItem,
            String url, boolean resume) {
        this.activity = activity;
        this.assetItem = assetItem;
        this.url = url;
        this.resume = resume;
    }

    @Override
    public void run() {
        // Cleared first so an error or pending seek left by an earlier attempt does not carry into
        // this one.
        activity.hasError = false;
        activity.seekPending = false;

        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Intent intent = activity.getIntent();
        ArrayList<String> urls = intent.getStringArrayListExtra("urls");
        String referer = intent.getStringExtra("referer");
        activity.lastRequestTime = System.currentTimeMillis();
        activity.videoName = intent.getStringExtra("assetName");
        activity.videoImageUrl = intent.getStringExtra("smallphoto");
        activity.hasSeries = intent.getBooleanExtra("isOnline", false);
        activity.skipSavePosition = intent.getBooleanExtra("isLive", false);
        activity.preparing = intent.getBooleanExtra("needAutoPlayNext", false);
        activity.resourceCode = intent.getStringExtra("resourceCode");
        activity.episodeCount = intent.getIntExtra("assetTotal", 0);

        // An asset the activity already holds wins over the intent extra, and an assetItem passed
        // to this task overrides both.
        if (activity.currentAsset2 == null) {
            activity.currentAsset2 = (AssetItem) intent.getSerializableExtra("assetItem");
        }

        if (assetItem != null) {
            activity.currentAsset2 = assetItem;
        }

        TextView textView = (TextView) activity.findViewById(R.id.request_resourcename);
        activity.runOnUiThread(new ShowRequestingTextRunnable(this, textView));

        // Only set when the play info is requested from a source
        String host = null;
        // With no URL list in the intent, an asset's play info comes from loadPlayInfo; without an
        // asset, the intent's data URI becomes a one-URL play info.
        if (urls == null || urls.size() == 0) {
            if (activity.currentAsset2 != null) {
                // Defaults to the per-asset preference written at the end of run(), keyed by asset
                // id; a non-blank url argument then overrides it.
                if (activity.resourceCode == null) {
                    activity.resourceCode = AppSettings.getAppPreference(
                        activity.getApplication(),
                        activity.getString(R.string.setting_priority_resourcecode),
                        activity.currentAsset2.getAssetId() + "");
                }
                if (url != null && url.trim().length() > 0) {
                    activity.resourceCode = url;
                }
                try {
                    activity.currentPlayInfo = activity.loadPlayInfo(
                        activity.currentAsset2.getAssetType(),
                        activity.currentAsset2.getAssetId(),
                        activity.currentAsset2.getItemId(),
                        activity.resourceCode);
                } catch (AppException e) {
                    // A failed lookup flags the error, posts the error text and abandons setup, so
                    // nothing is played.
                    activity.hasError = true;
                    activity.runOnUiThread(new ShowErrorTextRunnable(this, textView));
                    activity.currentPlayInfo = null;
                    return;
                }
                // A null play info also stops setup, but it sets no error flag and leaves the
                // status text alone.
                if (activity.currentPlayInfo == null) {
                    activity.currentPlayInfo = null;
                    return;
                }
                // host names the source in the preparing message; referer is replaced by the
                // source's URL and is later stored in every segment.
                host = activity.currentSource.getResourceName();
                referer = activity.currentSource.getUrl();
                urls = activity.currentPlayInfo.getUrls();
            } else {
                Uri uri = intent.getData();
                if (uri != null) {
                    activity.currentPlayInfo = new VideoInfo();
                    activity.videoName = uri.getLastPathSegment();
                    urls = new ArrayList<String>();
                    urls.add(uri.toString());
                    activity.currentPlayInfo.setReferer(uri.toString());
                    // valid -1 and video type 1 mark a direct URL that never expires.
                    activity.currentPlayInfo.setValid(-1);
                    activity.currentPlayInfo.setVideoType(1);
                    activity.currentPlayInfo.setUrls(urls);
                }
            }
        } else {
            // URLs given in the intent are wrapped in a play info with the same valid and video
            // type markers as a data URI, using the intent's referer.
            activity.currentPlayInfo = new VideoInfo();
            activity.currentPlayInfo.setReferer(referer);
            activity.currentPlayInfo.setValid(-1);
            activity.currentPlayInfo.setVideoType(1);
            activity.currentPlayInfo.setUrls(urls);
        }

        // host is non-null only after the asset lookup; ShowPreparingTextRunnable uses it only for
        // non-live series playback.
        activity.runOnUiThread(new ShowPreparingTextRunnable(this, textView, host));
        Logger.log(activity.logTag2, "urls: " + urls);

        Uri uri = intent.getData();
        // playList is always cleared, so with neither URLs nor a data URI it stays empty and the
        // start branch below is skipped.
        activity.playList.clear();
        if (urls != null && urls.size() > 0) {
            activity.labels = new CharSequence[urls.size()];
            for (int i = 0; i < urls.size(); i++) {
                // Titles count from 1: three URLs give 第1节, 第2节 and 第3节, copied into labels at the
                // same indexes.
                String title = "第" + (i + 1) + "节";
                StreamSegment segment = activity.new StreamSegment(title, urls.get(i), referer);
                activity.playList.add(segment);
                activity.labels[i] = new String(segment.title);
            }
        } else if (uri != null) {
            activity.labels = new CharSequence[1];
            StreamSegment segment = activity.new StreamSegment(
                uri.getLastPathSegment(), uri.toString(), null);
            activity.playList.add(segment);
            activity.labels[0] = new String(segment.title);
        }

        if (activity.currentAsset2 != null) {
            // For asset type 12 the saved value pairs the item id with the showtime; other types
            // pair it with the episode index, as "<itemId>,<idx>".
            if (activity.currentAsset2.getAssetType() == 12) {
                AppSettings.setAppPreference(activity.getApplication(),
                    activity.getString(R.string.lastplayassetitem),
                    String.valueOf(activity.currentAsset2.getAssetId()),
                    activity.currentAsset2.getItemId() + "," + activity.currentAsset2.getShowtime());
            } else {
                AppSettings.setAppPreference(activity.getApplication(),
                    activity.getString(R.string.lastplayassetitem),
                    String.valueOf(activity.currentAsset2.getAssetId()),
                    activity.currentAsset2.getItemId() + "," + activity.currentAsset2.getIdx());
            }
            AppSettings.setAppPreference(activity.getApplication(),
                activity.getString(R.string.setting_priority_resourcecode),
                activity.currentAsset2.getAssetId() + "",
                activity.resourceCode);
        }

        // Nothing is started while the view is already playing; starting also needs
        // autoHideEnabled, a non-empty play list and a play info.
        if (activity.videoView.isPlaying()) {
            Logger.log(activity.logTag2, "mVideoView isPlaying");
        } else if (activity.autoHideEnabled && activity.playList != null
                && activity.playList.size() > 0 && activity.currentPlayInfo != null) {
            try {
                SharedPreferences pref = activity.getSharedPreferences(
                    activity.getString(R.string.video_progress_settings), 0);
                activity.fullScreen = AppSettings.isFullscreenEnabled(activity.activityContext);

                // Progress keys join referer and valid: referer R with valid -1 gives
                // "R_-1_position"; -1 as a value means nothing saved.
                int savedPosition = pref.getInt(
                    activity.currentPlayInfo.getReferer() + "_"
                    + activity.currentPlayInfo.getValid() + "_position", -1);
                int savedPlayedTime = pref.getInt(
                    activity.currentPlayInfo.getReferer() + "_"
                    + activity.currentPlayInfo.getValid() + "_playedTime", -1);

                // playedTime may be set to -1 here; the URL loaders seek only when it is positive.
                activity.playIndex = savedPosition;
                activity.playedTime = savedPlayedTime;

                // Restart when nothing was saved, the saved segment lies outside playList,
                // skipSavePosition (the isLive extra) is set, or resume is false; a saved position
                // 4 with 3 segments restarts.
                if (savedPlayedTime == -1 || savedPosition < 0
                        || savedPosition >= activity.playList.size()
                        || activity.skipSavePosition || !resume) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.videoView.reset();
                            activity.startPlayback(0);
                        }
                    });
                } else {
                    activity.runOnUiThread(new BreakpointResumeDialogRunnable(
                        this, savedPosition, savedPlayedTime));
                }
                Logger.log(activity.logTag2,
                    "resume at position " + savedPosition
                    + " playedTime " + savedPlayedTime
                    + " by " + activity.getString(R.string.video_progress_settings));
            } catch (Exception e) {
                // Any exception here clears the whole progress preference file, not only this
                // stream's keys, and then restarts from segment 0.
                activity.hasError = true;
                SharedPreferences.Editor editor = activity.getSharedPreferences(
                    activity.getString(R.string.video_progress_settings), 0).edit();
                editor.clear();
                editor.commit();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startPlayback(0);
                    }
                });
            }
        }
    }
}
