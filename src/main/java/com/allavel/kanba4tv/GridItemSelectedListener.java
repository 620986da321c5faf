package com.allavel.kanba4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.allavel.vodapp4tv.R;

/**
 * Moving through the video grid restarts the 30 s message-112 timer (after which playback may move
 * the selection again) and updates the "more" arrow under the grid.
 */
final class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final KanbaNewActivity activity;

	GridItemSelectedListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The user moved the selection, so the kept selection is released.
		activity.keepSelection = false;
		// Any pending 112 is removed first, so only one stays queued and the 30 s count runs from
		// the latest move.
		if (activity.controlHandler.hasMessages(112)) {
			activity.controlHandler.removeMessages(112);
		}
		activity.controlHandler.sendEmptyMessageDelayed(112, 30000);
		View bottomLayout = activity.findViewById(R.id.listview_bottom_img_rl);
		ImageView bottomImage = (ImageView) activity.findViewById(R.id.listview_bottom_img);
		int count = parent.getAdapter().getCount();
		// With fewer than 5 items the arrow row is hidden; nothing here makes it visible again.
		if (count < 5 && bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
		}
		if (bottomImage != null) {
			// The last item shows the disabled arrow because nothing follows it.
			bottomImage.setImageDrawable(activity.getResources().getDrawable(
					position == count - 1 ? R.drawable.ksmv_more1_disable : R.drawable.ksmv_more1));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
