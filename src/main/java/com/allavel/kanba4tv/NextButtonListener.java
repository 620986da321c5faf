/*
 * Moves to the next entry in sources when one exists and episodeIndex is not negative; otherwise
 * it hands over to playNext. Example: with 3 sources and episodeIndex 2, playNext runs. Auto-hide
 * restarts in both cases.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.common.Logger;

final class NextButtonListener implements View.OnClickListener {

	final KanbaNew4SWActivity activity;

	NextButtonListener(KanbaNew4SWActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onClick(final View v) {
		Logger.debug("KanbaNew4SWActivity", "click Previous on position " + activity.episodeIndex);
		if(activity.episodeIndex + 1 < activity.sources.size() && activity.episodeIndex >= 0){
			activity.episodeIndex ++;
			activity.playEpisode(activity.episodeIndex);
		}else{
			activity.playNext();
		}
		activity.scheduleHideControls();
	}
}
