/*
 * Runs on the UI thread to settle a saved resume point; the intent's isShowBreakPointPlayDialog
 * extra picks the outcome: 0 or absent shows a cancelable dialog, 1 starts at index 0, 2 resumes
 * at once, any other value does nothing.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

import com.allavel.common.util.DateFormatter;

final class ResumePromptTask implements Runnable {
	final PlayerStartTask2 parent;
	final int position;
	final int playedTime;
	
	ResumePromptTask(PlayerStartTask2 parent, int position, int playedTime) {
		this.parent = parent;
		this.position = position;
		this.playedTime = playedTime;
	}

	@Override
	public final void run() {
		
		String msg = "";
		// The message names the part, position plus one, only when the playlist has more than one
		// item; for example position 0 shows part 1.
		if (parent.activity.playList.size() > 1) {
			msg = "上次收看到 第 "+(position+1)+" 节 "+DateFormatter.formatTime(playedTime)+"，是否需要断点续播？";
		} else {
			msg = "上次收看到 "+DateFormatter.formatTime(playedTime)+"，是否需要断点续播？";
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity)
			.setTitle("快手提示")
			.setMessage(msg)
			.setPositiveButton("重新播放", new ResumeRestartListener2(this))					
			.setNegativeButton("续播", new ResumeContinueListener2(this));
		builder.setCancelable(true);
		if (parent.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog",0) == 0) {
			builder.setOnCancelListener(new ResumeCancelListener3(this));
			builder.show();
		}else if(parent.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog",0) == 1){
			parent.activity.playFromIndex(0);					
		}else if(parent.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog",0) == 2){
			parent.activity.requestPending = true;
			parent.activity.playedPosition = (playedTime);
			parent.activity.videoView.reset();
			parent.activity.requestPlay(position);
		}
	}
}
