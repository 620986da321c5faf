/*
 * Handles a click on one channel tab built by PlaybackHandler3. The previously selected tab, held
 * in the activity's fallbackFocusView, goes back to default colors and background, and the clicked
 * tab becomes the selected one, drawn in white. The activity's channel fields are then pointed at
 * the clicked channel, its background image is loaded and the topic loader is started for its
 * content id, the same steps the handler runs for the initial channel.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.ChannelItem;
import com.umeng.analytics.MobclickAgent;

final class ChannelClickListener4 implements View.OnClickListener {
	
	/**
	 * Channel shown by this tab; its image url and content id drive the reload.
	 */
	final ChannelItem channel;
	/**
	 * Index of the tab in the channel list, which the handler also uses as the tab view's id.
	 */
	final int position;
	final PlaybackHandler3 handler;
	
	ChannelClickListener4 (PlaybackHandler3 playbackhandler, int i, ChannelItem channel1) {
		handler = playbackhandler;
		position = i;
		channel = channel1;
	}
	
	public final void onClick(View view) {
		
		// Nothing happens unless a tab is already selected and the clicked one differs from it, so
		// clicking the selected tab again does not restart loading.
		if (handler.activity.fallbackFocusView != null && ! handler.activity.fallbackFocusView.equals(view)) {
			
			try {
				MobclickAgent.onEvent(handler.activity.context, "ksworldcup_channel_click", "" + position);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			
			TextView titleView = (TextView)handler.activity.fallbackFocusView.findViewById(R.id.title_tv);
			TextView timeView = (TextView)handler.activity.fallbackFocusView.findViewById(R.id.time_tv);
			if (handler.activity.fallbackFocusView != null) {
				if (titleView != null) {
					titleView.setTextColor(handler.activity.getResources().getColor(R.color.ksnews_tvcolor_default));	
				}	
				
				if (timeView != null) {
					timeView.setTextColor(handler.activity.getResources().getColor(R.color.ksnews_tvcolor_default));	
				}	
				
				handler.activity.fallbackFocusView.setSelected(false);
				handler.activity.fallbackFocusView.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
			}

			// Set here and cleared by PlayUrlCallback2 once a real url has been resolved.
			handler.activity.needsFreshUrl = true;
			handler.activity.channelIndex = position;
			handler.activity.lastIndex = handler.activity.channelIndex;
            handler.activity.pageLoader = channel;
			handler.activity.fallbackFocusView = view;
			handler.activity.fallbackFocusView.setSelected(true);

			titleView = (TextView)handler.activity.fallbackFocusView.findViewById(R.id.title_tv);
			timeView = (TextView)handler.activity.fallbackFocusView.findViewById(R.id.time_tv);
			if (titleView != null) {
				titleView.setTextColor(handler.activity.getResources().getColor(R.color.white));	
			}
			if (timeView != null) {
				timeView.setTextColor(handler.activity.getResources().getColor(R.color.white));	   
			}
			handler.activity.fallbackFocusView.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));

			WorldCupActivity.loadBackgroundImage(handler.activity, handler.activity.pageLoader.getImageUrl());					
			WorldCupActivity.startSpecialTopicLoader(handler.activity, "" + handler.activity.pageLoader.getContentId(), true);
		}
	}
}
