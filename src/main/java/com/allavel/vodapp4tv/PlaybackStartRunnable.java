/*
 * Resets the owning activity's video view and starts item 0. ProgramListInitRunnable posts it to
 * the UI thread after rebuilding the channel state.
 */
package com.allavel.vodapp4tv;

final class PlaybackStartRunnable implements Runnable {
	PlaybackStartRunnable(ProgramListInitRunnable initRunnable){
		task = initRunnable;
	}
	final ProgramListInitRunnable task;
	
	public final void run() {
		task.activity.videoView.reset();
		task.activity.playItem(0);
	}
}
