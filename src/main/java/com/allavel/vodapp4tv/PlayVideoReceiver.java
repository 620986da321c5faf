/*
 * For broadcasts whose action equals this receiver's full class name, starts a PlayVideoRunnable
 * on a new thread, passing it the receiver, the intent and the context.
 */
package com.allavel.vodapp4tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allavel.common.Logger;

public class PlayVideoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("PlayVideoReceiver", "intent.getAction() = " + intent.getAction());
		if (intent.getAction().equals(
				"com.allavel.vodapp4tv.PlayVideoReceiver")) {
			
			Thread t = new Thread(new PlayVideoRunnable(this, intent, context));
			t.start();
		}

	}

}
