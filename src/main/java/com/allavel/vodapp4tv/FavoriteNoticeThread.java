package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Message;

import com.allavel.common.Logger;
import com.allavel.common.epg.ContentApi;

/**
 * Fetches the user's favourite-update notice off the UI thread and hands it to the receiver's
 * handler as message 0.
 */
final class FavoriteNoticeThread extends Thread {
	final FavoriteUpdateReceiver receiver;
	final Context context;

	FavoriteNoticeThread(FavoriteUpdateReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public final void run() {
		String json = ContentApi.fetchUserNotify(context);
		// A null notice is still sent, so the handler must accept a null obj.
		FavoriteUpdateReceiver.Notice notice = receiver.parseNotice(json);
		Logger.debug(receiver.tag, "notice=" + (notice == null ? null : Long.valueOf(notice.getId())));
		// The message has what 0 and the notice as obj, and it goes to receiver.handler.
		Message message = Message.obtain(receiver.handler, 0, notice);
		message.sendToTarget();
	}
}
