/*
 * Clicking a news grid item clears keepFocus and restarts a 30-second countdown for message 112.
 * Clicking the item already playing toggles full screen. Any other item becomes current: its
 * labels are cleared, the grid is redrawn, playback and message 0 stop, and its first episode
 * starts.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.VideoAsset;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {

	final KSNews4SWActivity activity;

	NewsItemClickListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		activity.keepFocus = false;
		if (activity.uiHandler.hasMessages(112)) {
			activity.uiHandler.removeMessages(112);
		}
		activity.uiHandler.sendEmptyMessageDelayed(112, 30000);

		// currentListIndex holds the position of the playing item, set below, so a second click on
		// the same item reaches this branch.
		if (activity.currentListIndex == position) {
			KSNews4SWActivity.markGridFocusPending(activity);
			activity.toggleFullscreen();
		} else {
			if(activity.nameText != null){
				activity.nameText.setText("");
			}
			if(activity.durationTv != null){
				activity.durationTv.setText("");
			}
			activity.currentAsset = (VideoAsset) (parent.getAdapter())
					.getItem(position);
			activity.currentListIndex = position;
			activity.resolvingUrl = true;
			@SuppressWarnings("unchecked")
			ArrayAdapter<VideoAsset> gridAdapter = (ArrayAdapter<VideoAsset>) activity.gridView
					.getAdapter();
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged();
			}
			activity.videoView.stopPlayback();
			activity.uiHandler.removeMessages(0);

			activity.playEpisode(0);
		}
		
	}

}
