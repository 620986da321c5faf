/*
 * Background load for one segment. It fetches fresh flv info for currentEpg, rebuilds playList and
 * titles from its URLs, and shows the loading indicator on the UI thread. It then resolves the
 * redirect for the segment at index and stores the result under realUrl, the key
 * LoadSourceCallback reads. It always returns 0.
 */
package com.allavel.videoplayer;

import android.content.Context;
import android.widget.LinearLayout;

import com.allavel.common.FlvInfoFetcher;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

final class LoadSourceTask extends AsyncLoadTask
{
  final VideoPlayerSWActivity activity;
  final int index;

  LoadSourceTask(VideoPlayerSWActivity paramVideoPlayerSWActivity, int paramInt)
  {
    this.activity = paramVideoPlayerSWActivity;
    this.index = paramInt;
  }

  @Override
  public final int load(Context paramContext)
    throws Exception
  {
    this.activity.currentAsset3 = FlvInfoFetcher.fetchFlvInfo(this.activity.getApplication(), this.activity.currentEpg);
    ArrayList<String> localArrayList = this.activity.currentAsset3.getUrls();
    // The first item's referer is read before the list is cleared, so every rebuilt item keeps it;
    // this needs playList to be non-empty on entry.
    String str = this.activity.playList.getFirst().referer;
    // With no URLs, the old list and titles stay in place and only the redirect lookup below runs.
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      this.activity.playList.clear();
      this.activity.lastFetchTime = System.currentTimeMillis();
      this.activity.titles = new CharSequence[localArrayList.size()];
      int i = 0;
      while (i < localArrayList.size())
      {
        VideoPlayerSWActivity localVideoPlayerSWActivity1 = this.activity;
        StringBuilder localStringBuilder1 = new StringBuilder("第");
        // Segment numbers are 1-based: URL 0 gets number 1, so three URLs give labels numbered 1
        // to 3.
        int j = i + 1;
        StringBuilder localStringBuilder2 = localStringBuilder1.append(j).append("节");
        VideoPlayerSWActivity.PlayItem localPlayItem = localVideoPlayerSWActivity1.new PlayItem(localStringBuilder2.toString(), localArrayList.get(i), str);
        this.activity.playList.add(localPlayItem);
        this.activity.titles[i] = new String(localPlayItem.title);
        i++;
      }
    }
    // The indicator's visibility is changed on the UI thread, because this load runs off it.
    this.activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        LinearLayout localLinearLayout = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
        if (localLinearLayout != null)
          localLinearLayout.setVisibility(0);
      }
    });
    // index must be valid for the list as rebuilt, which may now be shorter than before.
    String str1 = this.activity.playList.get(this.index).url;
    String str2 = this.activity.resolveRedirect(str1, this.activity.currentAsset3);
    Logger.info(this.activity.logTag3, "loading real url: " + str2);
    putResult("realUrl", str2);
    return 0;
  }
}
