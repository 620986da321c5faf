/*
 * Prepares and starts playback for CloudPushPlayerV4Activity from its launching intent, posting
 * every UI change through runOnUiThread. The video source is chosen in order: the urls extra; else
 * an episode, where the constructor's item beats the intent's, resolved through playEpisodeSource;
 * else the intent's data URI. The resulting urls are rebuilt into playList sections, and the
 * episode is saved as last played together with its resource code. If nothing is playing and
 * autoPlay is on, saved progress decides between starting at section 0 and handing off to
 * ResumeDialogTask.
 */
package com.allavel.videoplayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import com.allavel.common.AppException;
import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetItem;
import com.allavel.common.model.VideoInfo;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

final class PlayerStartTask implements Runnable {
    final CloudPushPlayerV4Activity activity;
    final AssetItem assetItem;
    final String resourceCodeOverride;
    final boolean autoResume;

    PlayerStartTask(CloudPushPlayerV4Activity activity, AssetItem assetItem, String resourceCodeOverride, boolean autoResume) {
        this.activity = activity;
        this.assetItem = assetItem;
        this.resourceCodeOverride = resourceCodeOverride;
        this.autoResume = autoResume;
    }

    @Override
    public final void run() {
        // Cleared first so a rerun does not inherit error or reload state from an earlier attempt.
        this.activity.hasError = false;
        this.activity.needReload = false;
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; it is requested only when the activity
        // is not already set to it.
        if (this.activity.getRequestedOrientation() != 0) {
            this.activity.setRequestedOrientation(0);
        }

        Intent intent = this.activity.getIntent();
        ArrayList<String> urls = intent.getStringArrayListExtra("urls");
        Logger.log(this.activity.logTag, "urls === " + urls);
        String referer = intent.getStringExtra("referer");
        this.activity.fetchTime = System.currentTimeMillis();
        this.activity.videoName = intent.getStringExtra("assetName");
        this.activity.videoImageUrl = intent.getStringExtra("smallphoto");
        // isDirty, skipSave and isBusy take the isOnline, isLive and needAutoPlayNext extras;
        // skipSave later forces a fresh start instead of a resume.
        this.activity.isDirty = intent.getBooleanExtra("isOnline", false);
        this.activity.skipSave = intent.getBooleanExtra("isLive", false);
        this.activity.isBusy = intent.getBooleanExtra("needAutoPlayNext", false);
        this.activity.episodeKey = intent.getStringExtra("resourceCode");
        this.activity.episodeCount = intent.getIntExtra("assetTotal", 0);
        this.activity.currentEpisode = (AssetItem) intent.getSerializableExtra("assetItem");
        // A non-null item passed to the constructor always wins over the intent's assetItem extra.
        if (this.assetItem != null) {
            this.activity.currentEpisode = this.assetItem;
        }

        TextView requestResourceNameView = (TextView) this.activity.findViewById(R.id.request_resourcename);
        this.activity.runOnUiThread(new ShowResourceNameTask(this, requestResourceNameView));
        // Explicit urls need no lookup; the VideoInfo gets valid -1 and video type 1, the same
        // values the data-URI branch uses.
        if (urls != null && urls.size() != 0) {
            this.activity.currentVideo = new VideoInfo();
            this.activity.currentVideo.setReferer(referer);
            this.activity.currentVideo.setValid(-1);
            this.activity.currentVideo.setVideoType(1);
            this.activity.currentVideo.setUrls(urls);
        } else if (this.activity.currentEpisode != null) {
            // The resource code comes from the intent, else from the preference saved for this
            // asset id; a non-blank constructor override beats both.
            if (this.activity.episodeKey == null) {
                this.activity.episodeKey = AppSettings.getAppPreference(this.activity.getApplication(), this.activity.getString(R.string.setting_priority_resourcecode), "" + this.activity.currentEpisode.getAssetId());
            }

            if (this.resourceCodeOverride != null && this.resourceCodeOverride.trim().length() > 0) {
                this.activity.episodeKey = this.resourceCodeOverride;
            }

            try {
                this.activity.currentVideo = this.activity.playEpisodeSource(this.activity.currentEpisode.getAssetType(), this.activity.currentEpisode.getAssetId(), this.activity.currentEpisode.getItemId(), this.activity.episodeKey);
            } catch (AppException e) {
                this.activity.hasError = true;
                this.activity.runOnUiThread(new ShowResourceErrorTask(this, requestResourceNameView));
                this.activity.currentVideo = null;
                return;
            }

            // A null result also ends the task, but without setting the error flag or showing an
            // error.
            if (this.activity.currentVideo == null) {
                this.activity.currentVideo = null;
                return;
            }

            // After refresh, currentSource's URL replaces the intent's referer for every section
            // built below.
            this.activity.currentSource.refresh();
            referer = this.activity.currentSource.getUrl();
            urls = this.activity.currentVideo.getUrls();
        } else {
            // Last fallback: a viewed URI becomes a single-section video named after its last path
            // segment.
            Uri data = intent.getData();
            if (data != null) {
                this.activity.currentVideo = new VideoInfo();
                this.activity.videoName = data.getLastPathSegment();
                urls = new ArrayList<>();
                urls.add(data.toString());
                this.activity.currentVideo.setReferer(data.toString());
                this.activity.currentVideo.setValid(-1);
                this.activity.currentVideo.setVideoType(1);
                this.activity.currentVideo.setUrls(urls);
            }
        }

        Logger.log(this.activity.logTag, "urls: " + urls);
        Uri data = intent.getData();
        // playList is rebuilt from scratch. Each url becomes a PlayItem titled by its 1-based
        // section number, so index 0 is section 1, and itemTitles holds the raw urls in the same
        // order.
        this.activity.playList.clear();
        String item;
        if (urls != null && urls.size() > 0) {
            this.activity.itemTitles = new CharSequence[urls.size()];

            for (int i = 0; i < urls.size(); ++i) {
                item = "第" + (i + 1) + "节";
                CloudPushPlayerV4Activity.PlayItem playItem = this.activity.new PlayItem(item, (String) urls.get(i), referer);
                this.activity.playList.add(playItem);
                this.activity.itemTitles[i] = new String(playItem.url);
            }
        } else if (data != null) {
            this.activity.itemTitles = new CharSequence[1];
            CloudPushPlayerV4Activity.PlayItem playItem = this.activity.new PlayItem(data.getLastPathSegment(), data.toString(), (String) null);
            this.activity.playList.add(playItem);
            this.activity.itemTitles[0] = new String(playItem.url);
        }

        // The last played item is stored per asset id as "itemId,idx"; type 12 stores the
        // show time. AssetListHandler reads the part before the comma.
        if (this.activity.currentEpisode != null) {
            if (this.activity.currentEpisode.getAssetType() == 12) {
                AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(this.activity.currentEpisode.getAssetId()), this.activity.currentEpisode.getItemId() + "," + this.activity.currentEpisode.getShowtime());
            } else {
                AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(this.activity.currentEpisode.getAssetId()), this.activity.currentEpisode.getItemId() + "," + this.activity.currentEpisode.getIdx());
            }

            // Saves the resource code actually used, which the preference lookup above reads back
            // on a later launch without a resourceCode extra.
            AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.setting_priority_resourcecode), "" + this.activity.currentEpisode.getAssetId(), this.activity.episodeKey);
        }

        // Nothing is restarted while the video view is already playing.
        if (this.activity.videoView.isPlaying()) {
            Logger.log(this.activity.logTag, "mVideoView isPlaying");
        } else {
            if (this.activity.autoPlay && this.activity.playList != null && this.activity.playList.size() > 0 && this.activity.currentVideo != null) {
                try {
                    // Mode 0 is Context.MODE_PRIVATE; the same preferences file also holds the
                    // fullscreen flag read here.
                    SharedPreferences videoProgressSettings = this.activity.getSharedPreferences(this.activity.getString(R.string.video_progress_settings), 0);
                    this.activity.isFullScreen = videoProgressSettings.getBoolean(this.activity.getString(R.string.video_fullscreen_attr), false);
                    // Progress keys look like "<referer>_<valid>_position" and "..._playedTime";
                    // -1 means nothing saved.
                    int videoPosition = videoProgressSettings.getInt(this.activity.currentVideo.getReferer() + "_" + this.activity.currentVideo.getValid() + "_position", -1);
                    int playedTimeVar = videoProgressSettings.getInt(this.activity.currentVideo.getReferer() + "_" + this.activity.currentVideo.getValid() + "_playedTime", -1);
                    this.activity.playIndex = videoPosition;
                    this.activity.playedTime = playedTimeVar;
                    // A fresh start at section 0 is chosen when no time is saved, the saved
                    // section is outside playList, skipSave is set or the caller turned off
                    // autoResume. For example, with 3 sections, a saved position of 1 and a time
                    // of 600 lead to a resume offer, while a saved position of 3 restarts from 0.
                    if (playedTimeVar == -1 || videoPosition < 0 || videoPosition >= this.activity.playList.size() || this.activity.skipSave || !this.autoResume) {
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.videoView.reset();
                                activity.selectEpisode(0);
                            }
                        });
                    } else {
                        // ResumeDialogTask receives the saved section and time and decides, from
                        // the intent, whether to ask the user.
                        this.activity.runOnUiThread(new ResumeDialogTask(this, videoPosition, playedTimeVar));
                    }

                    Logger.log(this.activity.logTag, "resume at position " + videoPosition + " playedTime " + playedTimeVar + " by " + this.activity.getString(R.string.video_progress_settings));
                } catch (Exception e) {
                    // Any failure here, such as getInt meeting a value of another type under the
                    // key, wipes the whole progress file so the next start does not fail the same
                    // way, then plays from section 0.
                    this.activity.hasError = true;
                    SharedPreferences videoProgressPrefs = this.activity.getSharedPreferences(this.activity.getString(R.string.video_progress_settings), 0);
                    SharedPreferences.Editor editor = videoProgressPrefs.edit();
                    editor.clear();
                    editor.commit();
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.selectEpisode(0);
                        }
                    });
                }
            }

        }
    }
}
