/*
 * Posted once the play target is known: sets the progress text to a request message naming
 * siteLabel when showSeries is set and closing is not, otherwise to a generic preparing message.
 */
package com.allavel.videoplayer;

import android.widget.TextView;

final class ShowPlayTargetTask implements Runnable {
	final PlayerStartTask2 parent;
	final TextView progressTV;
	final String siteLabel;
	
	ShowPlayTargetTask(PlayerStartTask2 parent, TextView progressTV, String siteLabel) {
		this.parent = parent;
		this.progressTV = progressTV;
		this.siteLabel = siteLabel;
	}

	@Override
	public final void run() {
		if (progressTV != null) {
			if (parent.activity.showSeries && !parent.activity.closing) {
				progressTV.setText("正在向"+siteLabel+"请求播放");
			} else {
				progressTV.setText("正在准备播放");
			}
		}
	}
}
