/*
 * Runs once the player in KanbaNewActivity is prepared. It hides the middle loading panel unless
 * the player is expanded, and sets tipView to the opposite of isPlayerExpanded. When pendingFocus
 * is set and the video lacks focus, it queues message 113 five seconds out. It then seeks to a
 * positive seekPosition and shows the duration on seekBar and durationView.
 */
package com.allavel.kanba4tv;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener{

	final KanbaNewActivity activity;
	
	PlayerPreparedListener(KanbaNewActivity _activity){
		activity = _activity;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		Logger.debug("KanbaNewActivity", "setOnPreparedListener--");
		// 隐藏正在努力加载view
		if(!activity.isPlayerExpanded){
			LinearLayout loading_progress_middle = (LinearLayout)activity.findViewById(R.id.loading_progress_middle);
			if(loading_progress_middle != null){
				loading_progress_middle.setVisibility(View.GONE);
			}
		}
		//显示提示
		if(activity.tipView != null){
			if(activity.isPlayerExpanded){
				activity.tipView.setVisibility(View.GONE);
			}else{
				activity.tipView.setVisibility(View.VISIBLE);
			}
		}
		//如果视频未获得焦点，开始定时器
		if(activity.pendingFocus && !activity.videoView.isFocused()) {
			if (activity.controlHandler.hasMessages(113)) {
				activity.controlHandler.removeMessages(113);
			}
			activity.controlHandler.sendEmptyMessageDelayed(113, 5000);
		}
		
		// 设置上次没有播放完的位置
		if (activity.seekPosition > 0) {
			activity.videoView.seekTo(activity.seekPosition);
		}
		
		// 更新总播放时间
		int duration = activity.videoView.getDuration();
		Logger.info("onCompletion", duration + "");
		activity.seekBar.setMax(duration);
		// The duration in milliseconds is split into hours, minutes and seconds. Example: 3725000
		// ms gives 1, 2 and 5, shown as "01:02:05". Hours are not wrapped at 24.
		int h = duration / 1000 / 60 / 60;
		int m = (duration / 1000 / 60) % 60;
		int s = (duration / 1000) % 60;
		activity.durationView.setText(String.format("%02d:%02d:%02d", h, m, s));
		
		// Only when wasPlayingOnPause is set does it re-enable the play button with the pause
		// image and send message 0. No start call happens here.
		if (activity.wasPlayingOnPause){
			activity.playButton.setEnabled(true);
			activity.playButton.setImageResource(R.drawable.videoplayer_controller_pause_bg);
			activity.controlHandler.sendEmptyMessage(0);
		}
	}
}
