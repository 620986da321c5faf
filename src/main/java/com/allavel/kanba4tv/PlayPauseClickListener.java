/*
 * Toggles playback of videoView on click. The branch is chosen from isPlaying, and the flag is
 * flipped only at the end, so both branches read the old value. Starting shows the pause image,
 * restarts auto-hide and queues message 0. Pausing removes messages 0 and 1 and shows the
 * controls.
 */
package com.allavel.kanba4tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class PlayPauseClickListener implements View.OnClickListener {
	final KanbaNew4SWActivity activity;
	PlayPauseClickListener(KanbaNew4SWActivity _activity){
		activity = _activity;
	}
	@Override
	public final void onClick(View v) {
		if (!activity.isPlaying) {
			activity.videoView.start();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			// 让progress重新开始走
			activity.scheduleHideControls();
			// The hasMessages check keeps at most one message 0 queued, so repeated starts don't
			// stack them.
			if (!activity.messageHandler.hasMessages(0)) {
				activity.messageHandler.sendEmptyMessage(0);
			}
	
		} else {
			activity.videoView.pause();
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_play_bg);
			activity.messageHandler.removeMessages(0);
			activity.showControls();
	
			activity.messageHandler.removeMessages(1);
	
			// 显示正在努力加载view
			LinearLayout loading_progress_middle = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
			if (loading_progress_middle != null) {
				// The middle loading panel appears only if the view reports it is no longer
				// playing. Its label is then set to the paused text and the spinner is hidden;
				// when the label view is missing, the spinner stays visible.
				if (!activity.videoView.isPlaying()) {
					loading_progress_middle.setVisibility(View.VISIBLE);
					// 隐藏正在努力加载信息
					TextView t = (TextView) activity.findViewById(R.id.request_resourcename);
					if (t != null) {
						t.setText("暂停中");
	
						ProgressBar pb = (ProgressBar) activity.findViewById(R.id.loading_progress);
						if (pb != null) {
							pb.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	
		activity.isPlaying = !activity.isPlaying;
	}
}
