/*
 * Loads one page of a special's video list on a background thread. First it tells uiHandler that a
 * load is starting. Then it fetches up to 20 rows over HTTP and parses the JSON list into
 * VideoAsset objects. It posts the list back as a fresh or appended load. A null response sends
 * message 3 and stops. An empty result shows a message and posts nothing. activity.totalCount is
 * written directly from this thread.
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

final class SpecialListLoader extends Thread {
	final String specialId;
	final boolean append;
	final KSNews4SWActivity activity;

	SpecialListLoader(final KSNews4SWActivity a, final boolean append,
			final String specialId) {
		this.activity = a;
		this.append = append;
		this.specialId = specialId;
	}

	public final void run() {
		super.run();
		// Message 12 is sent before the request starts; arg1 111 marks a next page. The flag named
		// append is true for a fresh first page (loadSpecialList's isFirst).
		Message m = Message.obtain(activity.uiHandler);
		m.what = 12;
		if (!append) {
			m.arg1 = 111;
		}
		m.sendToTarget();
		// Holds only this page's rows. The contains check drops duplicates using
		// VideoAsset.equals.
		ArrayList<VideoAsset> field = new ArrayList<VideoAsset>();
		JSONObject jsonObject = null;
		String topiclist = CommonUtil.replaceAllLiteral(CommonUtil.replaceAllLiteral("http://w.vodservice.example/special?action=getVideoListBySpecialid&specialid={id}&start={start}&rows=20",
				"{id}", specialId+""),
				"{start}", "0");

		// For a next page, the start offset is the adapter's current row count. For example, with
		// 40 rows loaded, start=0 becomes start=40.
		if (!append) {
			topiclist = CommonUtil.replaceAllLiteral(topiclist, "start=0",
					"start=" + activity.adapter.getCount());
		}
		String json = HttpHelper.getText(activity.context, topiclist);
		Logger.info("KSNews4SWActivity", "tpid" + "==========" + specialId
				+ " topiclist" + "=========" + topiclist + "  json"
				+ "==========" + json);
		if (json == null) {
			Message msg = Message.obtain(activity.uiHandler);
			msg.what = 3;
			msg.sendToTarget();
			return;
		} else {
			try {
				JSONObject jo = new JSONObject(json);
				if (jo.has("special")) {
					jsonObject = jo.getJSONObject("special");
				}
				// totalCount is updated only when the response has a total field.
				if (jsonObject.has("total")) {
					activity.totalCount = StringUtil.valueOrDefault(
							jsonObject.getInt("total"), 0);
				}
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				int len = jsonArray.length();
				Logger.info("KSNews4SWActivity", "len======" + len);
				for (int i = 0; i < len; i++) {
					JSONObject node = null;
					node = (JSONObject) jsonArray.get(i);
					if (node != null) {
						VideoAsset smallVideoAsset = KSNews4SWActivity.parseAsset(node);
						if (!field.contains(smallVideoAsset)) {
							field.add(smallVideoAsset);
						}
					}
				}
			} catch (Exception e) {
				// A parse failure is only logged. Rows added before it stay in field and are still
				// posted below.
				e.printStackTrace();
			}
		}

		// An empty list posts no message, so the adapter keeps what it already shows.
		if (field.size() == 0) {
			activity.showMessage("暂无相关数据...");
		} else {
			Message lm = activity.uiHandler.obtainMessage();
			// Message 4 carries a fresh load (the list is cleared) and message 2 appended rows; obj
			// is the parsed list.
			lm.what = 4;
			if (!append) {
				lm.what = 2;
			}
			lm.obj = field;
			lm.sendToTarget();
		}
	}
}
