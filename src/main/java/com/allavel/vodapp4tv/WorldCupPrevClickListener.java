/*
 * On click it moves to the episode after currentEpisode; for example, with 5 episodes it goes from
 * 2 to 3. It calls playNext when currentEpisode is the last index or negative. Both paths end with
 * scheduleHideControls.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class WorldCupPrevClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;
	WorldCupPrevClickListener(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Logger.debug("WorldCup4SWActivity",
				"click Previous on position "
						+ activity.currentEpisode);
		if ((activity.currentEpisode+1) < activity.episodes
				.size() && activity.currentEpisode >= 0)
			activity.selectEpisode(++activity.currentEpisode);
		else {
			activity.playNext();
		}
		activity.scheduleHideControls();
	}
}
