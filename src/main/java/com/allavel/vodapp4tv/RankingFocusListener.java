/*
 * Focus handler that keeps RankingActivity.selectedPosition in step with the grid's focus. On
 * gaining focus it restores the grid's selected position, and on losing focus it sets -1. In both
 * cases it asks the adapter to redraw so the rows reflect the change.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.allavel.common.Logger;

final class RankingFocusListener implements View.OnFocusChangeListener {
	final RankingActivity activity;
	final GridView listView;

	RankingFocusListener(RankingActivity activity,
			GridView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus while the grid itself is not focused is handled like a focus loss, so the
		// selection is cleared.
		if (hasFocus && listView.isFocused()) {
			Logger.log(activity.tag, "assetlist_gv hasfocus");

			if (listView.getSelectedItem() != null) {
				try {
					// 恢复选中状态
					activity.selectedPosition = listView
							.getSelectedItemPosition();
					ArrayAdapter adapter = (ArrayAdapter)listView
							.getAdapter();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Logger.log(activity.tag, "assetlist_gv loose focus");
			try {
				activity.selectedPosition = -1;
				ArrayAdapter adapter = (ArrayAdapter)listView
						.getAdapter();
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
