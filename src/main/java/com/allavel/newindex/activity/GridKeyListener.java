package com.allavel.newindex.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Left from the first column of the related grid brings in the more-assets screen from the left.
 */
final class GridKeyListener implements View.OnKeyListener {
	final AssetInfoActivity activity;
	final GridView gridView;

	GridKeyListener(AssetInfoActivity activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			int columns = gridView.getNumColumns();
			int position = gridView.getSelectedItemPosition();
			// The first column means the position divides evenly by the column count: with 4
			// columns, positions 0, 4 and 8. An unknown count or no selection is skipped.
			if (columns > 0 && position >= 0 && position % columns == 0) {
				activity.openMoreAssets();
				return true;
			}
		}
		return false;
	}
}
