/*
 * Background thread that fetches the first page of special topics and reports back through the
 * activity's uiHandler. It sends message 3 with arg1 110 when the network is down or the request
 * returns nothing. It sends message 12 before the request, to show the loading screen. It sends
 * message 7 carrying the parsed topics once at least one has parsed.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.HttpHelper;
import com.allavel.common.model.ShortHint;
import com.allavel.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SpecialListFetcher extends Thread {
    final KSNews4SWActivity activity;

    SpecialListFetcher(KSNews4SWActivity paramKSNews4SWActivity) {
        this.activity = paramKSNews4SWActivity;
    }

    @Override
    public final void run() {
        // Thread.run only calls a Runnable passed to the constructor, and none is passed here, so
        // this call does nothing.
        super.run();
        if(!NetworkUtil.isNetworkAvailable(this.activity.getApplication())) {
            Message message = Message.obtain(this.activity.uiHandler);
            message.what = 3;
            message.arg1 = 110;
            message.sendToTarget();
            return ;
        }

        // Message 12 goes out before the request so the loading screen is up while it runs.
        Message message = Message.obtain(this.activity.uiHandler);
        message.what = 12;
        message.sendToTarget();

        List<ShortHint> list = new ArrayList<ShortHint>();
        JSONArray jsonarray = null;
        String url = "http://w.videoportal.example/special?action=getSpecialList&start=0&rows=7&type=new";
        String reponse = HttpHelper.getText(url);
        if(reponse == null) {
            message = Message.obtain(this.activity.uiHandler);
            message.what = 3;
            message.arg1 = 110;
            message.sendToTarget();
        } else {
            JSONObject json = null;
            try {
                // A response that is not JSON or has no list array ends the thread without sending
                // any message.
                json = new JSONObject(reponse);
                jsonarray = json.getJSONArray("list");
            } catch (JSONException e) {
                return ;
            }

            if (jsonarray != null && jsonarray.length() > 0) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    // Entries that fail to parse are skipped, so the posted list can be shorter
                    // than the array.
                    try {
                        JSONObject data = (JSONObject) jsonarray
                                .get(i);
                        ShortHint hint = KSNews4SWActivity.parseSpecial(data);
                        list.add(hint);
                    } catch (JSONException ex) {
                        continue;
                    }
                }
                if (list.size() > 0) {
                    // obtainMessage binds the message to uiHandler, so sendToTarget delivers it
                    // there.
                    message = activity.uiHandler.obtainMessage();
                    message.what = 7;
                    message.obj = list;
                    message.sendToTarget();
                }
            }

        }
    }
}
