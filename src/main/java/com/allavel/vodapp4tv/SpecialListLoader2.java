/*
 * Background thread that requests one page (rows=20) of videos for a special and reports to
 * WorldCup4SWActivity's uiHandler through message codes. It first sends what=12, then downloads
 * the JSON special object, stores its total in totalCount and collects parsed VideoAssets without
 * duplicates. A refresh load starts at 0 and delivers the list with what=4; an append load starts
 * after the adapter's current count and uses what=2. A null response, a missing special object or
 * an empty result ends the thread early.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;

final class SpecialListLoader2 extends Thread
{
  final WorldCup4SWActivity activity;
  /**
   * true requests from the start; false appends after the items already loaded.
   */
  final boolean refresh;
  final String specialId;

  SpecialListLoader2(WorldCup4SWActivity paramWorldCup4SWActivity, boolean paramBoolean, String paramString)
  {
    this.activity = paramWorldCup4SWActivity;
    this.refresh = paramBoolean;
    this.specialId = paramString;
  }

  public final void run()
  {
    super.run();
    Message localMessage1 = Message.obtain(this.activity.uiHandler);
    localMessage1.what = 12;
    // arg1 111 marks the start message as belonging to an append load; a refresh leaves arg1 at 0.
    if (!this.refresh)
      localMessage1.arg1 = 111;
    localMessage1.sendToTarget();
    ArrayList localArrayList = new ArrayList();
    String str1 = CommonUtil.replaceAllLiteral(CommonUtil.replaceAllLiteral("http://w.vodsite.example/special?action=getVideoListBySpecialid&specialid={id}&start={start}&rows=20", "{id}", "" + this.specialId), "{start}", "0");
    // When appending, continue after the items already in the adapter
    if (!this.refresh)
      str1 = CommonUtil.replaceAllLiteral(str1, "start=0", "start=" + this.activity.assetAdapter.getCount());
    String str2 = HttpHelper.getText(this.activity.context, str1);
    Logger.debug("WorldCup4SWActivity", "tpid==========" + this.specialId + " topiclist=========" + str1 + "  json==========" + str2);
    // A null response ends the thread after sending what=3 with arg1 2.
    if (str2 == null)
    {
      Message localMessage2 = Message.obtain(this.activity.uiHandler);
      localMessage2.what = 3;
      localMessage2.arg1 = 2;
      localMessage2.sendToTarget();
      return;
    }
    try
    {
      JSONObject localObject1 = new JSONObject(str2);
      JSONObject localJSONObject;
      if (localObject1.has("special"))
        localJSONObject = localObject1.getJSONObject("special");
      else
        localJSONObject = null;
      // A missing special key sends what=3 with arg1 left at 0, which tells it apart from the
      // null-response case.
      if (localJSONObject == null)
      {
        Message localMessage6 = Message.obtain(this.activity.uiHandler);
        localMessage6.what = 3;
        localMessage6.sendToTarget();
        return;
      }
      if (localJSONObject.has("total"))
        this.activity.totalCount = StringUtil.toInt(Integer.valueOf(localJSONObject.getInt("total")), 0);
      // getJSONArray throws if list is absent; the catch below then keeps whatever assets were
      // collected up to that point.
      JSONArray localObject2 = localJSONObject.getJSONArray("list");
      int i = localObject2.length();
      Logger.debug("WorldCup4SWActivity", "len======" + i);
      for (int j = 0; j < i; j++)
      {
        JSONObject localJSONObject2 = (JSONObject)localObject2.get(j);
        if (localJSONObject2 == null)
          continue;
        VideoAsset localVideoAsset = WorldCup4SWActivity.parseAsset(localJSONObject2);
        // contains uses VideoAsset.equals, so duplicates within this page are dropped; items
        // already in the adapter are not checked.
        if (localArrayList.contains(localVideoAsset))
          continue;
        localArrayList.add(localVideoAsset);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // An empty list, including after a parse error, shows a toast and sends no data message.
    if (localArrayList.size() == 0)
    {
      this.activity.showToast("暂无相关数据...");
      return;
    }
    // For example, an append with 20 items already in the adapter requests start=20 and replies
    // with what=2, while a refresh requests start=0 and replies with what=4.
    Message localMessage3 = this.activity.uiHandler.obtainMessage();
    localMessage3.what = 4;
    if (!this.refresh)
      localMessage3.what = 2;
    localMessage3.obj = localArrayList;
    localMessage3.sendToTarget();
  }
}
