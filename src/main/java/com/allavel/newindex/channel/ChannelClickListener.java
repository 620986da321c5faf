/*
 * Click handler for one channel tile: it starts the activity named by the channel's class name
 * inside the host app's own package, then records an analytics event whose name is built from the
 * channel id.
 */
package com.allavel.newindex.channel;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.model.AppInfo;

final class ChannelClickListener implements View.OnClickListener {

	private final TabChannelFragment fragment;
	private final AppInfo channel;
	
	ChannelClickListener(TabChannelFragment fragment, AppInfo channel) {
		this.fragment = fragment;
		this.channel = channel;
	}
	
	@Override
	public final void onClick(View view) {
		/* open the channel's activity */
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(fragment.getActivity().getPackageName(), channel.getClassName()));
			fragment.startActivity(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Ids 21 to 24 each append one suffix, e.g. id 22 gives channel_hanju; any other id leaves
		// the bare prefix.
		String eventName = "channel_";
		if(channel.getId()==22 ) {
			eventName += "hanju";
		}
		if(channel.getId()==23 ) {
			eventName += "meiju";
		}
		if(channel.getId()==21 ) {
			eventName += "rebo";
		}
		if(channel.getId()==24 ) {
			eventName += "yueyu";
		}
		if(eventName!=null) {
			try {
				ActivityLifecycleUtil.recordEvent(fragment.getActivity(), "new_index_home", eventName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
