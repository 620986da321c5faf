/*
 * Plays the program tapped in the program list. It resets offsets and source choice, records the
 * list position as channelPosition and reloads content.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.ChannelProgram;

final class ProgramItemClickListener implements AdapterView.OnItemClickListener {
	ProgramItemClickListener(KSLiveActivity activity){
		this.activity = activity;
	}
	
	final KSLiveActivity activity;

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentProgram = (ChannelProgram)parent.getAdapter().getItem(position);
		activity.useReferer = false;
		activity.playedTime = 0;
		activity.sourceIndex = 0;
		// The list position becomes channelPosition, which the completion and callback code use to
		// find the next program.
		activity.channelPosition = position;
		// With skipExpired cleared, PlaybackCompletionListener advances by remaining sources and
		// programs instead of by clock time.
		activity.skipExpired = false;
		activity.loadCurrentContent();
		
		((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
	}
}
