/*
 * Submits a vote on a background thread and reports the result to the activity's vote handler. It
 * fetches the vote URL and needs the reply to parse as JSON; on any failure it sends code 3 and
 * stops. On success it builds a map of the voter fields and the asset's counts, raises the good or
 * bad count in both the map and the asset for type "1" or "2", and sends the map as obj. The only
 * constructor sets isPreview to false, so success is sent as code 1.
 */
package com.allavel.newindex.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投票线程。
 */
final class VoteThread extends Thread {
    final AssetInfoBaseActivity activity;
    final String url;
    final String type;
    final String usercode;
    final String deviceId;
    final String mac;
    final boolean isPreview;
    
    VoteThread(final AssetInfoBaseActivity activity, final String url, final String type,
            final String usercode, final String deviceid, final String mac) {
        this.activity = activity;
        this.url = url;
        this.type = type;
        this.usercode = usercode;
        this.deviceId = deviceid;
        this.mac = mac;
        this.isPreview = false;
    }
    
    @Override
    public void run() {
    	
        Map<String, Object> voratadata = new HashMap<String, Object>();
        // The message is bound to voteHandler up front; arg1 becomes 1 or 2 for those vote types
        // and stays 0 for any other type.
        Message msg = Message.obtain(this.activity.voteHandler);
        try {
            // 返回内容不是合法JSON时按网络错误处理
            new JSONObject(com.allavel.common.HttpHelper.getText(url));
            voratadata.put("type", type);
            voratadata.put("usercode", usercode);
            voratadata.put("deviceid", deviceId);
            voratadata.put("mac", mac);
            // goodrate is the asset's stored vote value from before this vote; VoteResultHandler
            // uses it only for codes other than 1.
            voratadata.put("goodrate", this.activity.getAsset().getVote() + "");
            voratadata.put("badvoter", this.activity.getAsset().getBadVoter() + "");
            voratadata.put("goodvoter", this.activity.getAsset().getGoodVoter() + "");
            if ("2".equals(type)) {
            	msg.arg1 = 2;
                // Example: 4 bad votes become "5" in the map and 5 on the asset. The asset is
                // changed from this worker thread.
                voratadata.put("badvoter", (this.activity.getAsset().getBadVoter() + 1) + "");//自增
                this.activity.getAsset().setBadVoter(this.activity.getAsset().getBadVoter() + 1);
            }
            if ("1".equals(type)) {
            	msg.arg1 = 1;
                // The good count is raised the same way, so the map and the asset agree after the
                // vote.
                voratadata.put("goodvoter", (this.activity.getAsset().getGoodVoter() + 1) + "");//自增
                this.activity.getAsset().setGoodVoter(this.activity.getAsset().getGoodVoter() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 3;
            msg.sendToTarget();
            return;
        }
        if (isPreview) {
        	msg.what = 0;
        }  else {
        	msg.what = 1;
        }
        msg.obj = voratadata;
        msg.sendToTarget();
    }
}
