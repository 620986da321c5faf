/*
 * Handles selection in WorldCup4SWActivity's grid: it restarts the 30-second message 112 the same
 * way a click does and updates the bottom "more" indicator.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

final class ItemSelectedListener2 implements AdapterView.OnItemSelectedListener {
	final WorldCup4SWActivity activity;

	ItemSelectedListener2(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		activity.skipFocus = false;
		if (activity.uiHandler.hasMessages(112)) {
			activity.uiHandler.removeMessages(112);
		}
		activity.uiHandler.sendEmptyMessageDelayed(112, 0x7530L);
		// The view parameter is reused to hold the indicator row, so the selected item's own view
		// is never used.
		view = activity.findViewById(R.id.listview_bottom_img_rl);
		ImageView imageview = (ImageView) activity.findViewById(R.id.listview_bottom_img);
		// With fewer than 5 items the indicator row is hidden. On the last item (index count-1,
		// e.g. 4 of 5) the image becomes the disabled drawable; on any other item it becomes the
		// enabled one.
		int j = adapterview.getAdapter().getCount();
		if (j < 5 && view != null) {
			view.setVisibility(8);
		}
		if (i == j - 1) {
			if (view != null && imageview != null) {
				imageview.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.ksmv_more1_disable));
			}
		} else if (imageview != null && imageview != null) {
			imageview.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.ksmv_more1));
		}
	}

	public final void onNothingSelected(AdapterView adapterview) {
	}
}
