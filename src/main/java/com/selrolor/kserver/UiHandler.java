/*
 * Receives SetupThread progress messages, each holding a "prog" value from 10 to 100, and discards
 * them.
 */
package com.selrolor.kserver;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
	final KserverLauncherActivity activity;
	
	UiHandler(KserverLauncherActivity a) {
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 安装进度消息不做处理
	}
}
