/*
 * Fetches fresh video info for currentSource and rebuilds playList from its URL list, keeping the
 * referer of the old first entry. It then shows the loading panel and resolves the entry at index
 * into a playable URL. That URL is stored as "realUrl", which RealUrlApplyCallback reads from the
 * result map.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.widget.LinearLayout;

import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

final class RealUrlLoadTask extends AsyncLoadTask
{
  private final int index;
  private final VideoPlayerSWActivity_tcl activity;

  RealUrlLoadTask(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl, int paramInt)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
    this.index = paramInt;
  }

  @Override
  public final int load(Context paramContext) throws Exception
  {
    // The fetched info replaces currentAsset4, so later URL resolution and resume keys use it.
    this.activity.currentAsset4 = FlvInfoFetcher.fetchFlvInfo(activity.getApplication(), activity.currentSource);
    ArrayList localArrayList = this.activity.currentAsset4.getUrls();
    // The referer is read before the list is cleared, so the rebuilt entries keep it. This needs a
    // non-empty play list on entry.
    String str = activity.playList.getFirst().referer;
    // When the fetch returns no URLs, the old playList is kept and index still refers to it.
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      this.activity.playList.clear();
      this.activity.lastCheckTime = System.currentTimeMillis();
      this.activity.speedLabels = new CharSequence[localArrayList.size()];
      for (int i = 0; i < localArrayList.size(); i++)
      {
        // Titles are numbered from 1, so the entry at i = 0 is "第1节". getRedirectedUrl receives
        // this title below.
        String localObject = "第" + (i + 1) + "节";
        VideoPlayerSWActivity_tcl.PlaySource localPlaySource = this.activity.new PlaySource(localObject, (String)localArrayList.get(i), str);
        this.activity.playList.add(localPlaySource);
        this.activity.speedLabels[i] = new String(localPlaySource.url);
      }
    }
    // The view change is posted to the UI thread instead of being made here.
    this.activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        LinearLayout localLinearLayout = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
        if (localLinearLayout != null)
          localLinearLayout.setVisibility(0);
      }
    });
    // index must fall within the list as it stands after the rebuild.
    String title = activity.playList.get(this.index).title;
    String str1 = this.activity.getRedirectedUrl(title, activity.currentAsset4);
    Logger.log(activity.logTag4, "loading real url: " + str1);
    putResult("realUrl", str1);
    return 0;
  }
}
