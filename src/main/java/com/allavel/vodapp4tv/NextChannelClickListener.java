/*
 * Moves the channel gallery one item forward, falling back to the activity's channelIndex when the
 * computed position is out of range.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class NextChannelClickListener implements View.OnClickListener {
	NextChannelClickListener(KSLiveActivity activity){
		this.activity = activity;
	}
	
	final KSLiveActivity activity;

	public final void onClick(View v) {
		if(activity.channelGallery.getAdapter() != null){
			int nextPosition = activity.channelGallery.getSelectedItemPosition() + 1;
			// A negative position or one beyond the adapter's count is replaced by channelIndex,
			// the centred index set by LivePlayerHandler.
			if(nextPosition < 0 || nextPosition > activity.channelGallery.getAdapter().getCount() )
				nextPosition = activity.channelIndex;
				
			activity.channelGallery.setSelection(nextPosition);
		}
	}
}
