/*
 * Prepares a playback session from the launch intent and the chosen item. It resets the error and
 * loading flags, forces landscape and copies intent extras into the activity. It then takes a URL
 * list from the first source that applies: an explicit "urls" extra, an episode loaded for
 * currentItem with the chosen resource code, or the intent's data URI. That list becomes playList,
 * with one PlaySource per URL, and the last-played item and resource code are saved. Unless the
 * video view is already playing, it then either offers to resume from the saved point or plays the
 * first entry. Views are changed only through runOnUiThread.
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

final class PlayerSetupRunnable
  implements Runnable
{
  /**
   * When non-blank, this overrides both the intent's resource code and the saved one.
   */
  private final String preferredResourceCode;
  /**
   * When false, the resume prompt is skipped and playback starts at the first entry.
   */
  private final boolean allowResume;
  /**
   * When non-null, this replaces currentItem and takes precedence over the item in the intent.
   */
  private final AssetItem assetItem;
  final VideoPlayerSWActivity_tcl activity;

  PlayerSetupRunnable(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl, AssetItem paramAssetItem, String paramString, boolean paramBoolean)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
    this.assetItem = paramAssetItem;
    this.preferredResourceCode = paramString;
    this.allowResume = paramBoolean;
  }

  public final void run()
  {
    activity.errorFlag = false;
    activity.loadingFlag = false;
    // Orientation value 0 is landscape. It is set only when the activity is not already landscape.
    if (activity.getRequestedOrientation() != 0)
      activity.setRequestedOrientation(0);
    Intent localIntent = activity.getIntent();
    ArrayList localArrayList = localIntent.getStringArrayListExtra("urls");
    String str = localIntent.getStringExtra("referer");
    activity.lastCheckTime = System.currentTimeMillis();
    activity.assetName = localIntent.getStringExtra("assetName");
    activity.assetImage = localIntent.getStringExtra("smallphoto");
    // These flags come from extras with different names: hasSeries from "isOnline", exitingFlag
    // from "isLive" and completedFlag from "needAutoPlayNext".
    activity.hasSeries = localIntent.getBooleanExtra("isOnline", false);
    activity.exitingFlag = localIntent.getBooleanExtra("isLive", false);
    activity.completedFlag = localIntent.getBooleanExtra("needAutoPlayNext", false);
    activity.resourceCode = localIntent.getStringExtra("resourceCode");
    activity.assetTotal = localIntent.getIntExtra("assetTotal", 0);
    // The intent's item is used only when none is set yet, so an episode already chosen (for
    // example by NextEpisodeTask2) is kept.
    if (activity.currentItem == null)
      activity.currentItem = ((AssetItem)localIntent.getSerializableExtra("assetItem"));
    if (this.assetItem != null)
      activity.currentItem = this.assetItem;
    TextView localTextView = (TextView)activity.findViewById(R.id.request_resourcename);
    // The "requesting" text is posted before the episode load, which may take time.
    activity.runOnUiThread(new RequestingTextRunnable(this, localTextView));
    String target;
    // First case, an explicit URL list: the video info gets the intent's referer and valid -1, so
    // its resume keys look like "<referer>_-1_position". No source name is shown.
    if ((localArrayList != null) && (localArrayList.size() != 0))
    {
      activity.currentAsset4 = new VideoInfo();
      activity.currentAsset4.setReferer(str);
      activity.currentAsset4.setValid(-1);
      activity.currentAsset4.setVideoType(1);
      activity.currentAsset4.setUrls(localArrayList);
      target = null;
    }
    else if (activity.currentItem != null)
    {
      // With no resource code in the intent, the code last saved for this asset id is used
      // (written further down in this method).
      if (activity.resourceCode == null)
      {
        activity.resourceCode = AppSettings.getAppPreference(activity.getApplication(), activity.getString(R.string.setting_priority_resourcecode), "" + activity.currentItem.getAssetId());
      }
      // A blank override such as "  " is ignored after trimming.
      if ((this.preferredResourceCode != null) && (this.preferredResourceCode.trim().length() > 0))
        activity.resourceCode = this.preferredResourceCode;
      try
      {
        activity.currentAsset4 = activity.loadEpisode(activity.currentItem.getAssetType(), activity.currentItem.getAssetId(), activity.currentItem.getItemId(), activity.resourceCode);
      }
      catch (AppException localAppException)
      {
        // On a load failure the error text is posted and the run stops before playList is cleared,
        // so the previous entries stay in place.
        activity.errorFlag = true;
        activity.runOnUiThread(new ErrorTextRunnable(this, localTextView));
        activity.currentAsset4 = null;
        return;
      }
      // A null result ends the run silently, without showing any error text.
      if (activity.currentAsset4 == null)
      {
        activity.currentAsset4 = null;
        return;
      }
      // The source name and referer are taken from currentSource, which must be non-null once the
      // load has succeeded.
      target = activity.currentSource.getResourceName();
      str = activity.currentSource.getUrl();
      localArrayList = activity.currentAsset4.getUrls();
    }
    else
    {
      // Last case: the intent's data URI becomes the only URL, and its last path segment becomes
      // the asset name. If there is no data URI either, currentAsset4 and the URL list are left
      // unset.
      Uri localUri = localIntent.getData();
      if (localUri != null)
      {
        activity.currentAsset4 = new VideoInfo();
        activity.assetName = localUri.getLastPathSegment();
        localArrayList = new ArrayList();
        localArrayList.add(localUri.toString());
        activity.currentAsset4.setReferer(localUri.toString());
        activity.currentAsset4.setValid(-1);
        activity.currentAsset4.setVideoType(1);
        activity.currentAsset4.setUrls(localArrayList);
      }
      target = null;
    }
    activity.runOnUiThread(new ConnectingTextRunnable(this, localTextView, target));
    Logger.log(activity.logTag4, "urls: " + localArrayList);
    Uri uri = localIntent.getData();
    // The list is cleared before rebuilding, even when no new URLs are found, which leaves
    // playList empty.
    activity.playList.clear();
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      activity.speedLabels = new CharSequence[localArrayList.size()];
      // Two URLs give the titles "第1节" and "第2节", both with the same referer. speedLabels holds
      // copies of the URLs in the same order.
      for (int i = 0; i < localArrayList.size(); i++)
      {
        String str7 = "第" + (i + 1) + "节";
        VideoPlayerSWActivity_tcl.PlaySource localPlaySource2 = activity.new PlaySource(str7, (String)localArrayList.get(i), str);
        activity.playList.add(localPlaySource2);
        activity.speedLabels[i] = new String(localPlaySource2.url);
      }
    }
    else if (uri != null)
    {
      activity.speedLabels = new CharSequence[1];
      VideoPlayerSWActivity_tcl.PlaySource localPlaySource1 = activity.new PlaySource(uri.getLastPathSegment(), uri.toString(), null);
      activity.playList.add(localPlaySource1);
      activity.speedLabels[0] = new String(localPlaySource1.url);
    }
    if (activity.currentItem != null)
    {
      // For asset type 12 the last-played value is "<itemId>,<showtime>"; for other types it is
      // "<itemId>,<idx>". In both cases it is stored under the asset id.
      if (activity.currentItem.getAssetType() == 12)
      {
        AppSettings.setAppPreference(activity.getApplication(), activity.getString(R.string.lastplayassetitem), String.valueOf(activity.currentItem.getAssetId()), activity.currentItem.getItemId() + "," + activity.currentItem.getShowtime());
      }
      else
      {
        AppSettings.setAppPreference(activity.getApplication(), activity.getString(R.string.lastplayassetitem), String.valueOf(activity.currentItem.getAssetId()), activity.currentItem.getItemId() + "," + activity.currentItem.getIdx());
      }
      // Saves the resource code for this asset id, so the next setup of the same asset picks the
      // same source.
      AppSettings.setAppPreference(activity.getApplication(), activity.getString(R.string.setting_priority_resourcecode), "" + activity.currentItem.getAssetId(), activity.resourceCode);
    }
    // If the video view is already playing, nothing more is done. Otherwise playback starts only
    // in playing state, with a non-empty list and video info.
    if (activity.videoView.isPlaying())
    {
      Logger.log(activity.logTag4, "mVideoView isPlaying");
    }
    else if ((activity.playing) && (activity.playList != null) && (activity.playList.size() > 0) && (activity.currentAsset4 != null))
    {
      try
      {
        SharedPreferences localSharedPreferences = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 0);
        activity.fullscreen = AppSettings.isFullscreenEnabled(activity.context);
        // Both values default to -1 when nothing was saved for this referer and valid pair.
        int m = localSharedPreferences.getInt(activity.currentAsset4.getReferer() + "_" + activity.currentAsset4.getValid() + "_position", -1);
        int n = localSharedPreferences.getInt(activity.currentAsset4.getReferer() + "_" + activity.currentAsset4.getValid() + "_playedTime", -1);
        // The saved values are copied into the activity before the choice is made, so both paths
        // below see them.
        activity.currentIndex2 = m;
        activity.playedTime = n;
        // For example, position 2 and playedTime 90000 with three entries, a clear exitingFlag and
        // allowResume set bring up the prompt. Position 3 with the same list falls through to play
        // entry 0.
        if ((n != -1) && (m >= 0) && (m < activity.playList.size()) && (!activity.exitingFlag) && (this.allowResume))
          activity.runOnUiThread(new ResumePromptRunnable(this, m, n));
        else
          activity.runOnUiThread(new Runnable()
          {
            public void run()
            {
              activity.playEpisode(0);
            }
          });
        Logger.log(activity.logTag4, "resume at position " + m + " playedTime " + n + " by " + activity.getString(R.string.video_progress_settings));
      }
      catch (Exception localException)
      {
        // Any failure here clears every saved progress entry, not only this asset's, and then
        // plays the first entry.
        activity.errorFlag = true;
        SharedPreferences.Editor localEditor = activity.getSharedPreferences(activity.getString(R.string.video_progress_settings), 0).edit();
        localEditor.clear();
        localEditor.commit();
        activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            activity.playEpisode(0);
          }
        });
      }
    }
  }
}
