/*
 * Handles clicks on the screen-mode button of KanbaNew4SWActivity. During playback it first
 * restarts auto-hide through scheduleHideControls. The flag is flipped before anything reads it,
 * so the button image and the setVideoScale argument both follow the new value. When videoView is
 * null, scaling is skipped, but the flag and the image still change.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.vodapp4tv.R;

/**
 * Flips isDefaultScreen and updates the button image. A true isDefaultScreen calls
 * setVideoScale(activity, true).
 */
final class FullscreenToggleListener implements View.OnClickListener {
	final KanbaNew4SWActivity activity;

	FullscreenToggleListener(KanbaNew4SWActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(activity.isPlaying){
			activity.scheduleHideControls();
		}
		activity.isDefaultScreen = !activity.isDefaultScreen;
		if(activity.isDefaultScreen)
		{
			activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		}else{
			activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}
		if(activity.isDefaultScreen){
			if(activity.videoView != null){
				KanbaNew4SWActivity.setVideoScale(activity, true);
			}
		}else{
			if(activity.videoView != null){
				KanbaNew4SWActivity.setVideoScale(activity, false);
			}
		}
	}
}
