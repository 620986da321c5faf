/*
 * Resets the live activity for a fresh playlist. It pauses the video, schedules cleanup on the UI
 * thread, forces landscape, clears the segment list and installs a new VideoInfo with no URLs.
 * Starting playback is posted last through PlaybackStartRunnable, so it follows this reset.
 */
package com.allavel.vodapp4tv;

import android.content.pm.ActivityInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.model.VideoInfo;

import java.util.ArrayList;

final class ProgramListInitRunnable implements Runnable {
	final TextView view;
	final LinearLayout layout;
	final String title;
	final KSLiveActivity activity;
	ProgramListInitRunnable(KSLiveActivity activity,TextView view,LinearLayout layout,String title){
		this.activity = activity;
		this.view = view;
		this.layout = layout;
		this.title = title;
	}
	
	public final void run() {
		activity.redirectError = false;
		activity.videoView.pause();
		// The cleanup runnable gets this object, so it can reach the same activity and views.
		activity.runOnUiThread(new VideoCleanupRunnable(this));
		
		if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		activity.channels.clear();
		
		activity.currentChannel = new VideoInfo();
		activity.currentChannel.setReferer(title);
		activity.currentChannel.setValid(2);
		activity.currentChannel.setVideoType(1);
		// URLs are cleared here and filled in later by a load task from the fetched playlist.
		activity.currentChannel.setUrls((ArrayList) null);
		activity.runOnUiThread(new PlaybackStartRunnable(this));
	}
}
