/*
 * Keeps the list's bottom indicator in step with the selection. Each move restarts the 30000 ms
 * timer for message 112. The indicator row is hidden for lists shorter than five entries. The
 * image switches to its disabled form when the last entry is selected.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final KSNewsActivity activity;

	ItemSelectedListener(final KSNewsActivity a) {
		this.activity = a;
	}

	public final void onItemSelected(final AdapterView<?> av, final View _v,
			final int pos, final long _id) {
		activity.forceSelection = false;
		if (activity.controlsHandler.hasMessages(112)) {
			activity.controlsHandler.removeMessages(112);
		}
		activity.controlsHandler.sendEmptyMessageDelayed(112, 30000);

		// Either view may be missing, so each use below first checks for null.
		View listViewBottomImgRl = activity
				.findViewById(R.id.listview_bottom_img_rl);
		ImageView listViewBottomImg = (ImageView) activity
				.findViewById(R.id.listview_bottom_img);
		int length = av.getAdapter().getCount();
		// With 4 entries the row is hidden. With 5 or more its visibility is left unchanged.
		if (length < 5 && listViewBottomImgRl != null) {
			listViewBottomImgRl.setVisibility(View.GONE);
		}

		// With 12 entries, pos 11 gets the disabled image and any other pos gets the normal one.
		if (pos == length - 1) { // 如果选中的是最后一个
			if (listViewBottomImgRl != null && listViewBottomImg != null) {
				listViewBottomImg.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ksmv_more1_disable));
			}
		} else {
			if (listViewBottomImg != null
					&& listViewBottomImg != null) {
				listViewBottomImg.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ksmv_more1));
			}
		}
	}

	public final void onNothingSelected(final AdapterView<?> _av) {
	}
}
