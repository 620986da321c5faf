/*
 * Background thread that fetches one page of assets for an AssetHanjuActivity and reports progress
 * and results to the activity's handler as Message codes. It first posts 3 for a refresh or 7 for
 * an append, plus 6 when filter views exist. It then builds the query on the activity's shared
 * filterQuery field and runs a search. The result is posted as 1 for a refresh or 0 for an append,
 * with the PagedItems in obj, or as -1 when the search returns null.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.PagedItems;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.CommonUtil;

final class AssetHanjuLoader
  extends Thread
{
  final AssetHanjuActivity activity;
  final boolean refresh;

  AssetHanjuLoader(AssetHanjuActivity paramAssetHanjuActivity, boolean paramBoolean)
  {
    this.activity = paramAssetHanjuActivity;
    this.refresh = paramBoolean;
  }

  @Override
  public final void run()
  {
    if (this.refresh)
    {
      Message localMessage3 = Message.obtain(this.activity.handler);
      localMessage3.what = 3;
      localMessage3.sendToTarget();
    }
    else
    {
      Message localMessage1 = Message.obtain(this.activity.handler);
      localMessage1.what = 7;
      localMessage1.sendToTarget();
    }
    if ((this.activity.filterViews != null) && (this.activity.filterViews.size() > 0))
    {
      Message localMessage2 = Message.obtain(this.activity.handler);
      localMessage2.what = 6;
      localMessage2.sendToTarget();
    }
    Message newMessage = Message.obtain(this.activity.handler);
    new PagedItems();
    this.activity.filterQuery = ApiUrls.BASE_URL;
    this.activity.filterQuery = (this.activity.filterQuery + "&fq=origin%3A" + CommonUtil.urlEncode("韩国", "UTF-8"));
    int count = this.activity.assetAdapter.getCount();
    // When appending, the start offset becomes the adapter's current count, so 20 loaded items
    // turn start=0 into start=20.
    if ((count != 0) && (!this.refresh))
      this.activity.filterQuery = this.activity.filterQuery.replace("start=0", "start=" + count);
    this.activity.filterQuery = this.activity.buildFilterQuery();
    PagedItems localObject = SolrQueryHelper.searchAssets(this.activity.getApplication(), this.activity.filterQuery);
    if (localObject == null)
    {
      newMessage.what = -1;
    }
    else
    {
      if (this.refresh)
        newMessage.what = 1;
      else
        newMessage.what = 0;
      newMessage.obj = localObject;
    }
    newMessage.sendToTarget();
  }
}
