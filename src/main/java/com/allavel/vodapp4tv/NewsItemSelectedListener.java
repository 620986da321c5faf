/*
 * When the news list selection moves, clears keepFocus, restarts the 30-second countdown for
 * message 112 and updates the bottom arrow image. The last item gets the disabled image and every
 * other item the normal one. The bottom layout is hidden when the list has fewer than 5 entries.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

final class NewsItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final KSNews4SWActivity activity;

	NewsItemSelectedListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		activity.keepFocus = false;
		if (activity.uiHandler.hasMessages(112)) {
			activity.uiHandler.removeMessages(112);
		}
		activity.uiHandler.sendEmptyMessageDelayed(112, 30000);
		View bottomLayout = activity
				.findViewById(R.id.listview_bottom_img_rl);
		ImageView bottomImage = (ImageView) activity
				.findViewById(R.id.listview_bottom_img);
		int count = parent.getAdapter().getCount();

		if (count < 5 && bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
		}

		// With 8 items, selecting position 7 shows the disabled image and position 6 shows the
		// normal one.
		if (position == (count - 1)) {
			// The image is left unchanged when the bottom layout view is absent.
			if (bottomLayout == null)
				return;
			if (bottomImage != null) {
				bottomImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ksmv_more1_disable));
			}
		} else {
			if (bottomImage == null)
				return;
			if (bottomImage != null) {
				bottomImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ksmv_more1));
			}
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
