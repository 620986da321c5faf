/*
 * Handles clicks on the news list. Clicking the item that is already current toggles full screen.
 * Clicking any other item makes that item current and starts its first play source.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.VideoAsset;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final KSNewsActivity activity;

	ItemClickListener(final KSNewsActivity a) {
		this.activity = a;
	}

	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		activity.forceSelection = false;
		if (activity.controlsHandler.hasMessages(112)) {
			activity.controlsHandler.removeMessages(112);
		}
		// Each click restarts the 30000 ms timer for message 112. Removing it first keeps only one
		// queued.
		activity.controlsHandler.sendEmptyMessageDelayed(112, 30000);
		if (activity.currentItem == position) {
			KSNewsActivity.markPendingListFocus(activity);
			activity.toggleFullScreen();
		} else {
			if (activity.videoNameView != null) {
				activity.videoNameView.setText("");
			}
			if (activity.durationView != null) {
				activity.durationView.setText("");
			}
			// The asset comes from the parent's adapter. The list's adapter is then told its data
			// changed so its rows redraw for the new currentItem.
			activity.currentAsset = (VideoAsset) (parent.getAdapter())
					.getItem(position);
			activity.currentItem = position;
			activity.useRefererFetch = true;
			ArrayAdapter itemListAdapter = (ArrayAdapter) activity.listView
					.getAdapter();
			if (itemListAdapter != null) {
				itemListAdapter.notifyDataSetChanged();
			}
			// The player is reset and queued message 0 is dropped before playIndex(0) starts
			// source 0 of the new asset.
			activity.videoView.reset();
			activity.controlsHandler.removeMessages(0);
			activity.playIndex(0);
		}
	}
}
