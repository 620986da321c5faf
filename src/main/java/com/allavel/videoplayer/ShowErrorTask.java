/*
 * Posted on the UI thread when fetching the episode fails: shows the middle loading frame and puts
 * error in the shared progress text view; any exception raised on the way is printed and
 * swallowed.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class ShowErrorTask implements Runnable {
	final PlayerStartTask2 parent;
	final TextView progressTV;
	
	ShowErrorTask(PlayerStartTask2 parent, TextView progressTV) {
		this.parent = parent;
		this.progressTV = progressTV;
	}

	@Override
	public final void run() {
		try {
			LinearLayout progessFrame = (LinearLayout)parent.activity.findViewById(R.id.loading_progress_middle);
			if (progessFrame != null) {
				progessFrame.setVisibility(View.VISIBLE);
				progressTV.setText("error");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
