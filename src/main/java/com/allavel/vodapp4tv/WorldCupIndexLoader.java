/*
 * Background thread that fetches the index entries for a WorldCupActivity and hands them to its
 * handler as a list of ChannelItems. It checks connectivity, posts 12, and fills the request URL
 * with the app's package name, partner string and version code. It then parses the list array of
 * the JSON reply. Being offline or getting no reply posts 3 with arg1 110; a reply without a list
 * posts nothing; a non-empty result posts 7 with the list in obj.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.HttpHelper;
import com.allavel.common.model.ChannelItem;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.NetworkUtil;

final class WorldCupIndexLoader
  extends Thread
{
  final WorldCupActivity activity;

  WorldCupIndexLoader(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  @Override
  public final void run()
  {
    super.run();
    if (!NetworkUtil.isNetworkAvailable(this.activity.getApplication()))
    {
      Message localMessage = Message.obtain(this.activity.handler);
      localMessage.what = 3;
      localMessage.arg1 = 110;
      localMessage.sendToTarget();
      return;
    }
    Message localMessage = Message.obtain(this.activity.handler);
    localMessage.what = 12;
    localMessage.sendToTarget();
    ArrayList localArrayList = new ArrayList();
    String url = "http://w.streamhost.example/webservice/tv/worldcup4tv.jsp?action=searchIndexs&start=0&rows=5&packageName={packageName}&partner={partner}&appVersion={appVersion}";
    // If reading the package info fails, the catch leaves any placeholders not yet filled in the
    // URL, and the request still goes out.
    try
    {
      int versionCode = this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0).versionCode;
      url = CommonUtil.replaceAllLiteral(url, "{packageName}", this.activity.context.getPackageManager().getPackageInfo(this.activity.context.getPackageName(), 0).packageName);
      url = CommonUtil.replaceAllLiteral(url, "{partner}", this.activity.context.getString(R.string.partner));
      url = CommonUtil.replaceAllLiteral(url, "{appVersion}", versionCode + "");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    String response = HttpHelper.getText(url);
    if (response == null)
    {
      Message newMessage = Message.obtain(this.activity.handler);
      newMessage.what = 3;
      newMessage.arg1 = 110;
      newMessage.sendToTarget();
      return;
    }
    JSONArray jsonArray;
    try 
    {
      // Malformed JSON or a missing list key ends the thread silently, without any message to the
      // handler.
      jsonArray = new JSONObject(response).getJSONArray("list");
    }
    catch (JSONException localJSONException)
    {
      return;
    }
    if ((jsonArray != null) && (jsonArray.length() > 0))
      for (int i = 0; i < jsonArray.length(); i++)
        try
        {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          ChannelItem cupIndex = new ChannelItem();
          // Each field is optional; a field of the wrong type throws, and only that entry is
          // dropped.
          if (jsonObject.has("id"))
            cupIndex.setId(jsonObject.getLong("id"));
          if (jsonObject.has("contentid1"))
            cupIndex.setContentId(jsonObject.getString("contentid1"));
          if (jsonObject.has("imageurl"))
            cupIndex.setImageUrl(jsonObject.getString("imageurl"));
          if (jsonObject.has("text"))
            cupIndex.setText(jsonObject.getString("text"));
          localArrayList.add(cupIndex);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
    // An empty list sends nothing, so the handler only receives the earlier 12.
    if (localArrayList.size() > 0)
    {
      Message localMessage2 = this.activity.handler.obtainMessage();
      localMessage2.what = 7;
      localMessage2.obj = localArrayList;
      localMessage2.sendToTarget();
    }
  }
}
