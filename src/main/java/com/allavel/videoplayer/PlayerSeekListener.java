/*
 * Seek-complete listener that restores state after a seek. It signals handler4, hides the loading
 * panel if playback is already running, and returns focus to the seek bar when seeking was set. It
 * then either schedules the controls to hide or pauses again.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.allavel.vodapp4tv.R;

final class PlayerSeekListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPlayerV4Activity activity;

    PlayerSeekListener(VideoPlayerV4Activity activity) {
        this.activity = activity;
    }

    @Override
	public final void onSeekComplete(MediaPlayer mPlayer) {
        // Message 0 is sent only when none is queued, so repeated seeks don't stack duplicates.
        if (!activity.handler4.hasMessages(0)) {
            activity.handler4.sendEmptyMessage(0);
		}
        LinearLayout loading_progress_middle = (LinearLayout) activity.findViewById(R.id.loading_progress_middle);
        if (loading_progress_middle != null) {
	        // The loading panel is hidden once the player is already running after the seek.
	        if (mPlayer.isPlaying()) loading_progress_middle.setVisibility(View.GONE);
		}
		if (activity.seeking) {
            activity.seekBar.requestFocus();
            activity.seeking = false;
		}
        if (activity.playing) {
            activity.scheduleHide();
		}
        if (!activity.playing) activity.videoView.pause();
	}
    
}
