/*
 * Background thread that loads one 20-row page of videos for a special topic and sends the outcome
 * to the WorldCupActivity's handler. It posts 12 up front, with arg1 111 when appending, then
 * fetches JSON over HTTP. It parses the entries of special.list into VideoAssets and updates the
 * activity's totalCount. Results go out as 4 on a refresh or 2 on an append; failures post 3, and
 * an empty result only shows a message.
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

final class SpecialTopicLoader extends Thread
{
  final WorldCupActivity activity;
  final boolean refresh;
  final String specialId;

  SpecialTopicLoader(WorldCupActivity paramWorldCupActivity, boolean paramBoolean, String paramString)
  {
    this.activity = paramWorldCupActivity;
    this.refresh = paramBoolean;
    this.specialId = paramString;
  }

  @Override
  public final void run()
  {
    super.run();
    Message localMessage = Message.obtain(this.activity.handler);
    localMessage.what = 12;
    if (!this.refresh)
      localMessage.arg1 = 111;
    localMessage.sendToTarget();
    ArrayList localPagedItems = new ArrayList();
    String str1 = CommonUtil.replaceAllLiteral("http://w.streamhost.example/special?action=getVideoListBySpecialid&specialid={id}&start={start}&rows=20", "{id}", "" + this.specialId);
    String url = CommonUtil.replaceAllLiteral(str1, "{start}", "0");
    // Appending pages from the adapter's count, so 40 loaded items give start=40&rows=20.
    if (!this.refresh)
      url = CommonUtil.replaceAllLiteral(url, "start=0", "start=" + this.activity.assetAdapter.getCount());
    String response = HttpHelper.getText(this.activity.context, url);
    Logger.log("WorldCupActivity", "tpid==========" + this.specialId + " topiclist=========" + url + "  json==========" + response);
    // With no response, it posts 3 with arg1 2 and stops.
    if (response == null)
    {
      Message message = Message.obtain(this.activity.handler);
      message.what = 3;
      message.arg1 = 2;
      message.sendToTarget();
      return;
    }
    try
    {
      JSONObject localJSONObject1 = new JSONObject(response);
      JSONObject localJSONObject2 = null;
      if (localJSONObject1.has("special"))
        localJSONObject2 = localJSONObject1.getJSONObject("special");
      JSONArray jsonArray;
      if (localJSONObject2 != null)
      {
        if (localJSONObject2.has("total"))
        {
          // Without a total key, totalCount keeps its previous value.
          this.activity.totalCount = StringUtil.valueOrDefault(Integer.valueOf(localJSONObject2.getInt("total")), 0);
        }
        // A missing list key or a non-object entry throws into the catch below, which keeps the
        // assets gathered so far and continues.
        jsonArray = localJSONObject2.getJSONArray("list");
        int length = jsonArray.length();
        Logger.log("WorldCupActivity", "len======" + length);
        for (int i = 0; i < length; i++)
        {
          JSONObject localJSONObject6 = (JSONObject)jsonArray.get(i);
          if (localJSONObject6 == null)
            continue;
          VideoAsset localVideoAsset = WorldCupActivity.parseAsset(localJSONObject6);
          // Assets equal to one already in the list are skipped, using VideoAsset equality.
          if (localPagedItems.contains(localVideoAsset))
            continue;
          localPagedItems.add(localVideoAsset);
        }
      }
      else
      {
        Message localMessage2 = Message.obtain(this.activity.handler);
        localMessage2.what = 3;
        localMessage2.sendToTarget();
        return;
      }
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
    // An empty page, including one left empty by a parse error, sends no result message at all.
    if (localPagedItems.size() == 0)
    {
      this.activity.showMessage("暂无相关数据...");
      return;
    }
    Message newMessage = this.activity.handler.obtainMessage();
    newMessage.what = 4;
    if (!this.refresh)
      newMessage.what = 2;
    newMessage.obj = localPagedItems;
    newMessage.sendToTarget();
  }
}
