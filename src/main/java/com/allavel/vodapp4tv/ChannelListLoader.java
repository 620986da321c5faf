/*
 * Background thread that fetches the channel tab list and reports to the activity's uiHandler only
 * through messages. With no network, or when the HTTP fetch returns null, it sends what=3 with
 * arg1=110, which PlaybackHandler2 turns into a toast and a refresh button. Otherwise it first
 * sends what=12 to show the loading screen. It then fills the placeholders in the request URL,
 * parses the "list" array into ChannelItem objects and posts them as what=7, where the handler
 * builds the tabs and starts loading a channel. run() makes a blocking HTTP call, so the thread
 * must be started rather than run() called directly on the UI thread.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.model.ChannelItem;
import com.allavel.common.HttpHelper;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.NetworkUtil;

final class ChannelListLoader extends Thread {
    final WorldCup4SWActivity activity;

    ChannelListLoader(WorldCup4SWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        if (!NetworkUtil.isNetworkAvailable(activity.getApplication())) {
            Message message = Message
                    .obtain(this.activity.uiHandler);
            // what=3 with arg1=110 makes PlaybackHandler2 show the network-problem toast and a
            // refresh button wired to loadAssets.
            message.what = 3;
            message.arg1 = 110;
            message.sendToTarget();
        }
        
        else {
                // 显示加载进度
                Message msg = Message.obtain(this.activity.uiHandler);
                // what=12 with no arg1 (0, not 111) makes the handler stop playback and show the
                // full loading layout.
                msg.what = 12;
                msg.sendToTarget();
                
                ArrayList<ChannelItem> channelList = new ArrayList<ChannelItem>();
                String API_url = "http://service.example/webservice/tv/worldcup4tv.jsp?action=searchIndexs&start=0&rows=5&packageName={packageName}&partner={partner}&appVersion={appVersion}";
                
                // The version code, package name and partner string replace the three placeholders
                // in turn; if PackageManager throws, the exception is printed and the request goes
                // out with the remaining placeholders left as literal text.
                try {
                    int versionCode = activity.context.getPackageManager().getPackageInfo(
                            this.activity.context.getPackageName(), 0).versionCode;
                    API_url = CommonUtil.replaceAllLiteral(API_url, "{packageName}",
                            this.activity.context.getPackageManager().getPackageInfo(
                                    this.activity.context.getPackageName(), 0).packageName);
                    API_url = CommonUtil.replaceAllLiteral(API_url, "{partner}",
                            this.activity.context.getString(R.string.partner));
                    API_url = CommonUtil.replaceAllLiteral(API_url, "{appVersion}", ""
                            + versionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String jsonContent = HttpHelper.getText(API_url);
                if (jsonContent == null) {
                    Message msg2 = Message
                            .obtain(activity.uiHandler);
                    msg2.what = 3;
                    msg2.arg1 = 110;
                    msg2.sendToTarget();
                }
                else {
                    JSONObject jsonObject = null;
                    JSONArray jsonArray = null;
                    // A body that is not JSON, or that has no "list" array, ends the thread here
                    // without sending any message to the handler.
                    try {
                        jsonObject = new JSONObject(jsonContent);
                        jsonArray = jsonObject.getJSONArray("list");
                    } catch (JSONException e) {
                        return;
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ChannelItem channel = null;
                            try {
                                // Every key is optional and an absent key leaves the ChannelItem
                                // field at its default; an element that is not an object is
                                // printed and skipped, so the other channels are still kept.
                                JSONObject jo = jsonArray.getJSONObject(i);
                                channel = new ChannelItem();
                                if (jo.has("id"))
                                    channel.setId(jo.getLong("id"));
                                if (jo.has("contentid1"))
                                    channel.setContentId(jo.getString("contentid1"));
                                if (jo.has("imageurl"))
                                    channel.setImageUrl(jo.getString("imageurl"));
                                if (jo.has("text"))
                                    channel.setText(jo.getString("text"));
                                channelList.add(channel);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // When no element parsed, nothing is sent, so the handler's what=7 case
                        // only ever receives a non-empty list from this loader.
                        if (channelList.size() > 0) {
                            Message msg2 = activity.uiHandler
                                    .obtainMessage();
                            msg2.what = 7;
                            msg2.obj = channelList;
                            msg2.sendToTarget();
                        }
                    }
                }
        }

    }
}
