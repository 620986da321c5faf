package com.allavel.other;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

/**
 * Settings screen handler: what 0 shows the title of the service entrance in use (obj), what 1
 * the machine code (obj).
 */
final class SettingMessageHandler extends Handler {
	final SettingDetailActivity activity;

	SettingMessageHandler(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		TextView textView = null;
		// Any other what finds no view; with that or a null obj the text is left as it is.
		if (msg.what == 0) {
			textView = (TextView) activity.findViewById(R.id.setting_system_entrance_value_tv);
		} else if (msg.what == 1) {
			textView = (TextView) activity.findViewById(R.id.setting_machinecode);
		}
		if (textView != null && msg.obj != null) {
			textView.setText(msg.obj.toString());
		}
		super.handleMessage(msg);
	}
}
