/*
 * Handles a tap on the channel grid of KanbaNewActivity. Tapping the item that is already selected
 * toggles the video size and sets restoreFocusPending. Tapping any other item stores it as
 * currentItem and refreshes the grid adapter. It then resets the player, drops a pending message
 * 0, binds the item's microblog and calls playChannelAt(0).
 */
package com.allavel.kanba4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.allavel.common.model.VideoItem;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final KanbaNewActivity activity;
	ChannelItemClickListener(KanbaNewActivity _activity){
		activity = _activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.keepSelection = false;
		// Any queued message 112 is removed before a new one is sent, so each tap restarts the
		// 30-second delay and only one such message is pending.
		if(activity.controlHandler.hasMessages(112)){
			activity.controlHandler.removeMessages(112);
		}
		activity.controlHandler.sendEmptyMessageDelayed(112, 30000);
		if(activity.selectedPosition == position){
			activity.restoreFocusPending = true;
			activity.toggleVideoSize();				
		}else{
			activity.currentItem = (VideoItem)parent.getAdapter().getItem(position);
			activity.selectedPosition = position;
			activity.useRemoteReferer = true;
			ArrayAdapter adapterN = (ArrayAdapter) activity.channelGrid.getAdapter();
			if (adapterN != null) {
				adapterN.notifyDataSetChanged();
			}
			activity.videoView.reset();
			activity.controlHandler.removeMessages(0);
			activity.bindMicroblog(activity.currentItem);
			activity.playChannelAt(0);
		}
	}
}
