/*
 * Moves the channel gallery one item back, falling back to the activity's channelIndex when the
 * computed position is out of range.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class PrevChannelClickListener implements View.OnClickListener {
	PrevChannelClickListener(KSLiveActivity activity){
		this.activity = activity;
	}
	
	final KSLiveActivity activity;

	public final void onClick(View v) {
		if(activity.channelGallery.getAdapter() != null){
			int previousPosition = activity.channelGallery.getSelectedItemPosition() - 1;
			// Stepping below zero resets to channelIndex, the centred gallery index set by
			// LivePlayerHandler.
			if(previousPosition < 0 || previousPosition > activity.channelGallery.getAdapter().getCount() )
				previousPosition = activity.channelIndex;
				
			activity.channelGallery.setSelection(previousPosition);
		}
	}
}
