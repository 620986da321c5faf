/*
 * Toggles playback on the WorldCup player and keeps the activity's playing flag, the play button
 * icon and the uiHandler messages in step. Starting playback queues message 0 if it is absent and
 * schedules hiding of the controls. Pausing shows the controls, removes messages 0 and 1, and can
 * show a paused status.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class WorldCupPlayPauseClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;
	WorldCupPlayPauseClickListener(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (!activity.playing) {
			activity.videoView.start();
			activity.playButton
					.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.scheduleHideControls();
			if (!activity.uiHandler
					.hasMessages(0))
				activity.uiHandler.sendEmptyMessage(0);
		} else {
			activity.videoView.pause();
			activity.showControls();
			activity.playButton
					.setImageResource(R.drawable.videoplayer_controller_play_bg);
			activity.uiHandler.removeMessages(0);
			activity.uiHandler.removeMessages(1);
			LinearLayout loading_bar = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
			// The loading panel serves as a paused label only when the video has really stopped,
			// and its spinner is hidden so that only the text shows.
			if(loading_bar!=null&&!activity.videoView.isPlaying()) {
				loading_bar.setVisibility(View.VISIBLE);
				TextView status_tv = (TextView)activity.findViewById(R.id.request_resourcename);
				if(status_tv!=null) {
					status_tv.setText("暂停中");
					ProgressBar bar = (ProgressBar)activity.findViewById(R.id.loading_progress);
					if(bar!=null)
						bar.setVisibility(View.GONE);
				}
			}
		}
		// Flipped after both branches, so that each branch reads the state from before the click.
		activity.playing = !activity.playing;
	}
}
