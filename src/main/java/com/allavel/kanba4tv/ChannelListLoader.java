/*
 * Fetches the channel list on its own thread and reports to the activity only through messages
 * posted to its controlHandler. With no network it posts what 3 with arg1 110. Otherwise it first
 * posts what 12 with no arg1, downloads a JSON array and turns each element into a SourceHolder
 * whose name is the "channel" value and whose URL field holds the "channeltype" value. A non-empty
 * list is posted as what 7 with the list in obj.
 */
package com.allavel.kanba4tv;

import android.os.Message;

import com.allavel.common.HttpHelper;
import com.allavel.kanba4tv.KanbaNewActivity.SourceHolder;
import com.allavel.common.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelListLoader extends Thread {

	final KanbaNewActivity activity;

	ChannelListLoader(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		if (!NetworkUtil.isNetworkAvailable(activity.getApplication())) {
			// Message.obtain(handler) sets the target, so sendToTarget delivers it to
			// controlHandler.
			Message msg = Message.obtain(this.activity.controlHandler);
			msg.what = 3;
			msg.arg1 = 110;
			msg.sendToTarget();
		} else {

			Message msg2 = Message.obtain(this.activity.controlHandler);
			msg2.what = 12;
			msg2.sendToTarget();

			List<SourceHolder> list = new ArrayList<SourceHolder>();
			String url = "http://api.videoapp.example/sinaweibo/channel4tv2.0.14.jsp";
			String json = HttpHelper.getText(url);
			// A null body is reported exactly like a missing network, with what 3 and arg1 110.
			if (json == null) {
				Message msg = Message.obtain(this.activity.controlHandler);
				msg.what = 3;
				msg.arg1 = 110;
				msg.sendToTarget();
			} else {
				JSONArray jsonArray;
				try {
					// Text that is not a JSON array ends the thread here, after the what 12
					// message and before any result message.
					jsonArray = new JSONArray(json);
				} catch (JSONException e) {
					return;
				}

				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); ++i) {
						String channel_name = null;
						// "-1" is kept only when an exception is thrown before "channeltype" is
						// read; a missing key gives the empty string instead.
						String channel_type = "-1";
						try {
							JSONObject job = (JSONObject) jsonArray.get(i);

							if (job.has("channel")) {
								channel_name = job.getString("channel");
							}

							if (job.has("channeltype")) {
								channel_type = job.getString("channeltype");
							} else {
								channel_type = "";
							}
						} catch (JSONException e) {
							// A failed element still produces a holder, with a null name, so list
							// positions keep matching array indexes.
							channel_name = null;
						}

						SourceHolder item = activity.new SourceHolder();
						item.setSourceName(channel_name);
						item.setSourceUrl(channel_type);
						list.add(item);
					}

					if (list.size() > 0) {
						Message msg = this.activity.controlHandler.obtainMessage();
						msg.what = 7;
						msg.obj = list;
						msg.sendToTarget();
					}
				}
			}

		}
	}
}
