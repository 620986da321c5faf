package com.allavel.videoplayer;

import android.os.Message;

import java.util.TimerTask;

/**
 * Counts down once a second (message 1 shows the value); at 0 it stops and hands the current
 * section to the external player.
 */
final class CountdownTask extends TimerTask {
	final ThirdPartyVideoPlayerActivity activity;

	CountdownTask(ThirdPartyVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The values shown run from countdownValue down to 1; 0 itself is never sent.
		if (activity.countdownValue > 0) {
			Message message = Message.obtain(activity.handler);
			message.what = 1;
			message.arg1 = activity.countdownValue;
			message.sendToTarget();
			activity.countdownValue--;
		} else {
			// cancel stops later runs of this task, so requestPlay(-1) is posted once.
			cancel();
			// requestPlay may open a dialog, so it runs on the UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.requestPlay(-1);
				}
			});
		}
	}
}
