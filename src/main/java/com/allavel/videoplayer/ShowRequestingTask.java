/*
 * First UI step posted by PlayerStartTask2: makes the middle loading frame visible and sets the
 * initial requesting message; unlike ShowErrorTask it has no null check or catch, so both views
 * must exist.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class ShowRequestingTask implements Runnable {
	final PlayerStartTask2 parent;
	final TextView progressTV;
	
	ShowRequestingTask(PlayerStartTask2 parent, TextView progressTV) {
		this.parent = parent;
		this.progressTV = progressTV;
	}

	@Override
	public final void run() {
		LinearLayout progessFrame = (LinearLayout)parent.activity.findViewById(R.id.loading_progress_middle);
		progessFrame.setVisibility(View.VISIBLE);
		progressTV.setText("正在请求播放");
	}
}
