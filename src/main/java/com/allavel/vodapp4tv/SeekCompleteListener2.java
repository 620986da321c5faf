/*
 * After a seek finishes, restarts the progress refresh and, while playing, schedules the
 * controllers to hide.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class SeekCompleteListener2 implements MediaPlayer.OnSeekCompleteListener {
	final WorldCupActivity activity;

	SeekCompleteListener2 (WorldCupActivity worldCupActivity) {
		activity = worldCupActivity;
		
	}	
	public final void onSeekComplete(MediaPlayer mediaplayer)
	{
		Logger.debug("WorldCupActivity", "setOnSeekCompleteListener--");
		// Checking the queue first avoids starting a second 200 ms refresh loop beside a running
		// one.
		if (!activity.handler.hasMessages(0))
		{
			activity.handler.sendEmptyMessage(0);
		}
		if (activity.isPlaying) {
			activity.scheduleHideControllers();
		}
	}
}
