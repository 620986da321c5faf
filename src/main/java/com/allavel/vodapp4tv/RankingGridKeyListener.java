/*
 * On a D-pad right key-down, moves focus into the ranking grid when the grid has an adapter and at
 * least one item, and consumes the key. Every other key or action returns false and gets default
 * handling.
 */
package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

/**
* 
* 榜单网格键盘事件监听器
* 
*/
final class RankingGridKeyListener implements View.OnKeyListener {
	final RankingActivity rankingActivity;
	RankingGridKeyListener(RankingActivity activity) {
		rankingActivity = activity;
	}

	/**
	 * 网格键盘事件
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down is handled, so the matching key-up is never consumed here.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				GridView rankingListGV = (GridView) rankingActivity.findViewById(R.id.rankinglist_gv);
				if ((rankingListGV.getAdapter() != null)
						&& (rankingListGV.getCount()) > 0) {
					rankingListGV.requestFocus(rankingListGV
							.getFirstVisiblePosition());
					return true;
				}
				break;
			}
		}
		return false;
	}

}
