/*
 * While isPlaying is true, any focus change on the watched view restarts the auto-hide through
 * scheduleHideControls.
 */
package com.allavel.kanba4tv;

import android.view.View;

final class VideoFocusListener implements View.OnFocusChangeListener{

	 final KanbaNew4SWActivity activity;
	 VideoFocusListener(KanbaNew4SWActivity _activity){
		 activity = _activity;
	 }
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (activity.isPlaying) {
			activity.scheduleHideControls();
		}
	}
}
