/*
 * Selection handler that copies the selected grid position into RankingActivity.selectedPosition
 * and redraws the adapter, but only while the grid holds focus. Selection moves made while focus
 * is elsewhere leave the value that RankingFocusListener last set.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

final class RankingItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final RankingActivity activity;
	final GridView listView;

	RankingItemSelectedListener(RankingActivity activity,GridView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if (listView.isFocused()) {
			activity.selectedPosition = position;

			try {
				ArrayAdapter adapter = (ArrayAdapter)parent.getAdapter();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
