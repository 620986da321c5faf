/*
 * Builds the activity's playlist from its launch Intent, then starts playback or offers to resume
 * it. run() picks one of three sources in order: an explicit "urls" list, the asset item fetched
 * through loadAsset with a resource code, or the Intent's data Uri; each becomes a VideoInfo in
 * currentAsset3. It then fills playList and titles, stores the last played item and resource code
 * in app preferences, and reads the saved position from the progress preferences. All screen
 * changes are posted through runOnUiThread, using ShowLoadingRunnable2, ShowErrorRunnable,
 * ShowPlayingStatusRunnable and ResumeDialogRunnable, so run() can execute off the main thread.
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

final class LoadIntentRunnable
  implements Runnable
{
  final VideoPlayerSWActivity activity;
  final AssetItem asset;
  /**
   * Resource code that, when non-blank, overrides both the Intent's code and the saved one.
   */
  final String preferredResource;
  /**
   * When false, a saved position is never offered and playback starts at index 0.
   */
  final boolean resumeAllowed;

  LoadIntentRunnable(VideoPlayerSWActivity paramVideoPlayerSWActivity, AssetItem paramAssetItem, String paramString, boolean paramBoolean)
  {
    this.activity = paramVideoPlayerSWActivity;
    this.asset = paramAssetItem;
    this.preferredResource = paramString;
    this.resumeAllowed = paramBoolean;
  }

  public final void run()
  {
    // Both flags are cleared at the start of every load. fetchFailed is set again only on a
    // loadAsset error or a progress-read exception.
    this.activity.fetchFailed = false;
    this.activity.needRefresh = false;
    Intent localIntent = this.activity.getIntent();
    ArrayList localArrayList = localIntent.getStringArrayListExtra("urls");
    String localReferer = localIntent.getStringExtra("referer");
    this.activity.lastFetchTime = System.currentTimeMillis();
    this.activity.assetName = localIntent.getStringExtra("assetName");
    // A missing name, or the literal text "null" in any case with surrounding spaces ignored,
    // becomes an empty string.
    if ((this.activity.assetName == null) || (this.activity.assetName.trim().equalsIgnoreCase("null")))
      this.activity.assetName = "";
    this.activity.assetImageUrl = localIntent.getStringExtra("smallphoto");
    this.activity.seriesEnabled = localIntent.getBooleanExtra("isOnline", false);
    this.activity.skipSaveProgress = localIntent.getBooleanExtra("isLive", false);
    this.activity.defaultSuffix = localIntent.getStringExtra("from");
    this.activity.resumeSeek = localIntent.getBooleanExtra("needAutoPlayNext", false);
    this.activity.resourceCode = localIntent.getStringExtra("resourceCode");
    this.activity.episodeCount = localIntent.getIntExtra("assetTotal", 0);
    // An asset the activity already holds wins over the Intent's asset, and a non-null constructor
    // asset wins over both.
    if (this.activity.assetItem == null)
      this.activity.assetItem = ((AssetItem)localIntent.getSerializableExtra("assetItem"));
    if (this.asset != null)
      this.activity.assetItem = this.asset;
    TextView localTextView = (TextView)this.activity.findViewById(R.id.request_resourcename);
    // Posted before any fetch, so the loading panel is visible while loadAsset runs.
    this.activity.runOnUiThread(new ShowLoadingRunnable2(this, localTextView));
    String str;
    // Explicit URLs take precedence. The referer extra becomes every item's referer, and no source
    // name is passed on.
    if ((localArrayList != null) && (localArrayList.size() != 0))
    {
      this.activity.currentAsset3 = new VideoInfo();
      this.activity.currentAsset3.setReferer(localReferer);
      // valid -1: the given URLs never expire.
      this.activity.currentAsset3.setValid(-1);
      this.activity.currentAsset3.setVideoType(1);
      this.activity.currentAsset3.setUrls(localArrayList);
      str = null;
    }
    else if (this.activity.assetItem != null)
    {
      // Without a code from the Intent, the code saved under this asset id is used. run() writes
      // that same preference near its end, so the last choice is reused.
      if (this.activity.resourceCode == null)
        this.activity.resourceCode = AppSettings.getAppPreference(this.activity.getApplication(), this.activity.getString(R.string.setting_priority_resourcecode), "" + this.activity.assetItem.getAssetId());
      if ((this.preferredResource != null) && (this.preferredResource.trim().length() > 0))
        this.activity.resourceCode = this.preferredResource;
      try
      {
        this.activity.currentAsset3 = this.activity.loadAsset(this.activity.assetItem.getAssetType(), this.activity.assetItem.getAssetId(), this.activity.assetItem.getItemId(), this.activity.resourceCode);
      }
      catch (AppException localAppException)
      {
        // On a fetch error the error text is shown and run() stops before the playlist is touched,
        // so the previous playList stays.
        this.activity.fetchFailed = true;
        this.activity.runOnUiThread(new ShowErrorRunnable(this, localTextView));
        this.activity.currentAsset3 = null;
        return;
      }
      // A null result also stops the load, but no error is shown and the loading panel stays up.
      if (this.activity.currentAsset3 == null)
      {
        this.activity.currentAsset3 = null;
        return;
      }
      // The source name and referer come from currentEpg rather than from the fetched VideoInfo;
      // only the URL list comes from the VideoInfo.
      str = this.activity.currentEpg.getResourceName();
      localReferer = this.activity.currentEpg.getUrl();
      localArrayList = this.activity.currentAsset3.getUrls();
    }
    else
    {
      // Last resort: the data Uri becomes a one-URL VideoInfo named after its last path segment.
      // With no Uri, currentAsset3 keeps its old value and the URL list stays null.
      Uri localData = localIntent.getData();
      if (localData != null)
      {
        this.activity.currentAsset3 = new VideoInfo();
        this.activity.assetName = localData.getLastPathSegment();
        localArrayList = new ArrayList();
        localArrayList.add(localData.toString());
        this.activity.currentAsset3.setReferer(localData.toString());
        this.activity.currentAsset3.setValid(-1);
        this.activity.currentAsset3.setVideoType(1);
        this.activity.currentAsset3.setUrls(localArrayList);
      }
      str = null;
    }
    this.activity.runOnUiThread(new ShowPlayingStatusRunnable(this, localTextView, str));
    Logger.debug(this.activity.logTag3, "urls: " + localArrayList);
    Uri localUri = localIntent.getData();
    // The playlist is rebuilt from scratch on every load, with one titles entry per item. For
    // three URLs the titles are 第1节, 第2节 and 第3节, and all three items share one referer.
    this.activity.playList.clear();
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      this.activity.titles = new CharSequence[localArrayList.size()];
      for (int i = 0; i < localArrayList.size(); i++)
      {
        String str1 = "第" + (i + 1) + "节";
        VideoPlayerSWActivity.PlayItem localPlayItem = this.activity.new PlayItem(str1, (String)localArrayList.get(i), localReferer);
        this.activity.playList.add(localPlayItem);
        this.activity.titles[i] = new String(localPlayItem.title);
      }
    }
    else if (localUri != null)
    {
      // Reached when the URL list is null or empty. A single item is made from the data Uri with
      // no referer.
      this.activity.titles = new CharSequence[1];
      VideoPlayerSWActivity.PlayItem localPlayItem1 = this.activity.new PlayItem(localUri.getLastPathSegment(), localUri.toString(), null);
      this.activity.playList.add(localPlayItem1);
      this.activity.titles[0] = new String(localPlayItem1.title);
    }
    if (this.activity.assetItem != null)
    {
      // The value is stored under the asset id as "itemId,value". Type 12 assets store showtime as
      // the value and all others store idx, so item 7 at idx 3 is saved as "7,3".
      if (this.activity.assetItem.getAssetType() == 12)
        AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(this.activity.assetItem.getAssetId()), this.activity.assetItem.getItemId() + "," + this.activity.assetItem.getShowtime());
      else
        AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.lastplayassetitem), String.valueOf(this.activity.assetItem.getAssetId()), this.activity.assetItem.getItemId() + "," + this.activity.assetItem.getIdx());
      // Saving the resource code here lets the next load of the same asset default to it.
      AppSettings.setAppPreference(this.activity.getApplication(), this.activity.getString(R.string.setting_priority_resourcecode), "" + this.activity.assetItem.getAssetId(), this.activity.resourceCode);
    }
    // A running video is left alone. Without the playing flag, at least one item and a VideoInfo,
    // nothing is started.
    if (this.activity.videoView.isPlaying())
    {
      Logger.debug(this.activity.logTag3, "mVideoView isPlaying");
    }
    else if ((this.activity.playing) && (this.activity.playList != null) && (this.activity.playList.size() > 0) && (this.activity.currentAsset3 != null))
    {
      try
      {
        SharedPreferences localSharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.video_progress_settings), 0);
        this.activity.fullscreen = AppSettings.isFullscreenEnabled(this.activity.activityContext);
        String str2;
        // With a non-empty "from" extra the key prefix is the VideoInfo's string form; otherwise
        // it is the referer. For referer R and valid -1 the keys are R_-1_position and
        // R_-1_playedTime.
        if ((this.activity.defaultSuffix != null) && (!this.activity.defaultSuffix.equals("")))
          str2 = "" + String.valueOf(this.activity.currentAsset3);
        else
          str2 = "" + this.activity.currentAsset3.getReferer();
        // Both reads default to -1, and both values are copied to playIndex and playedTime even
        // when nothing was saved.
        int i = localSharedPreferences.getInt(str2 + "_" + this.activity.currentAsset3.getValid() + "_position", -1);
        int j = localSharedPreferences.getInt(str2 + "_" + this.activity.currentAsset3.getValid() + "_playedTime", -1);
        this.activity.playIndex = i;
        this.activity.playedTime = j;
        // Resume is offered only with a saved time, a position inside the new playlist, a non-live
        // stream ("isLive" false) and resumeAllowed. For example, position 4 with a 3-item list
        // falls back to index 0.
        if ((j != -1) && (i >= 0) && (i < this.activity.playList.size()) && (!this.activity.skipSaveProgress) && (this.resumeAllowed))
          this.activity.runOnUiThread(new ResumeDialogRunnable(this, i, j));
        else
          this.activity.runOnUiThread(new Runnable()
          {
            public void run()
            {
              activity.playFromIndex(0);
            }
          });
        Logger.debug(this.activity.logTag3, "resume at position " + i + " playedTime " + j + " by " + this.activity.getString(R.string.video_progress_settings));
      }
      catch (Exception localException)
      {
        // Any failure while reading progress, such as getInt meeting a value stored as another
        // type, wipes the whole progress file synchronously with commit() and plays from the
        // start.
        this.activity.fetchFailed = true;
        SharedPreferences.Editor localEditor = this.activity.getSharedPreferences(this.activity.getString(R.string.video_progress_settings), 0).edit();
        localEditor.clear();
        localEditor.commit();
        this.activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            activity.playFromIndex(0);
          }
        });
      }
    }
  }
}
