/*
 * Closes the host activity when D-pad right is pressed on a grid cell at the right end of its row
 * or on the last item. The grid and adapter are copied from the fragment at construction, so they
 * must already be set by then.
 */
package com.allavel.vodapp4tv.fragment;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

final class AssetKeyListener implements View.OnKeyListener {
	
	final Fragment fragment;
	final GridView gridView;
	final Adapter adapter;

	AssetKeyListener(AssetPersonnerFragment fragment) {
		this.fragment = fragment;
		this.gridView = fragment.gridView;
		this.adapter = fragment.adapter;
	}

	AssetKeyListener(AssetVoteFragment fragment) {
		this.fragment = fragment;
		this.gridView = fragment.voteGridView;
		this.adapter = fragment.voteAdapter;
	}
	
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// GridView has no getNumColumns before API 11, so five columns are assumed there. With
			// 5 columns, positions 4 and 9 end rows, since (4+1)%5 and (9+1)%5 are 0. Returning
			// true consumes the key; false lets the grid move the selection.
			int columns = android.os.Build.VERSION.SDK_INT < 11 ? 5 : gridView.getNumColumns();
			int position = gridView.getSelectedItemPosition();
			if ((position != 0 && (position + 1) % columns == 0) || position == adapter.getCount() - 1) {
				fragment.getActivity().finish();
				return true;
			}
		}
		return false;
	}
}
