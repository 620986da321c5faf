/*
 * A tap on a list row makes that row's asset the current item, clears any resume offset and asks
 * the activity to load it. It then redraws the list's rows.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.AssetList;

/**
 * Plays the tapped item of the list from its start.
 */
final class MVItemClickListener implements AdapterView.OnItemClickListener {
	final MVContentPlayerActivity activity;

	MVItemClickListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.itemPosition = position;
		activity.currentItem = (AssetList.AssetListItem) parent.getAdapter().getItem(position);
		// Zero makes the new item start from its beginning, because the play callback seeks only
		// when this is above zero.
		activity.resumePosition = 0;
		activity.loadCurrentMv();
		((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
	}
}
