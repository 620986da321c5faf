/*
 * Handles a click in WorldCup4SWActivity's asset grid. Clicking the asset that is already current
 * toggles full screen. Clicking a different one clears the title and duration labels, makes that
 * asset current, redraws the grid, stops playback and starts again at episode 0.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.VideoAsset;

final class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final WorldCup4SWActivity activity;

	ItemClickListener2(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		activity.skipFocus = false;
		// Each click restarts message 112 with a 30-second delay (0x7530 ms). Removing the pending
		// one first keeps only one queued.
		if (activity.uiHandler.hasMessages(112)) {
			activity.uiHandler.removeMessages(112);
		}
		activity.uiHandler.sendEmptyMessageDelayed(112, 0x7530L);
		if (activity.currentAssetIndex == i) {
			WorldCup4SWActivity.requestGridFocusAfterToggle(activity);
			activity.toggleFullscreen();
		} else {
			if (activity.nameView != null) {
				activity.nameView.setText("");
			}
			if (activity.durationView != null) {
				activity.durationView.setText("");
			}
			activity.currentAsset = (VideoAsset) adapterview.getAdapter().getItem(i);
			activity.currentAssetIndex = i;
			activity.firstLoad = true;
			ArrayAdapter arrayadapter = (ArrayAdapter) activity.assetGrid.getAdapter();
			if (arrayadapter != null) {
				arrayadapter.notifyDataSetChanged();
			}
			activity.videoView.stopPlayback();
			// A queued message 0 from the old video is dropped before selectEpisode(0) starts the
			// newly chosen asset.
			activity.uiHandler.removeMessages(0);
			activity.selectEpisode(0);
		}
	}
}
